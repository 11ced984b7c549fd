/*
 * Holds parallel lists of data-source choices with eight entries each: deviceName[i] is a display
 * name, and message[i] is the description shown for the same index.
 */
package agcc.monitor.driver;

/**
 * Property of monitor
 */
public class Property{
	public static String[] deviceName={"OPC", "CSV", "Darwin(Yokogawa)", "DX(Yokogawa)","MELSEC-QnA3E(Mitsubishi)", "MDTP", "Monitor.bin","Dummy"};
	public static String[] message={
        "OPCサーバーと通信します。",
        "CSVファイルを読み込みます。CSVを選択した場合、通信設定できるのは1つのみとなります。",
        "横河電機社DARWIN(TCP/IP)と通信します。",
        "横河電機社DX(TCP/IP)と通信します。",
		"三菱電機社MELSEC-QnA3E(TCP/IP)と通信します。",
        "PLEASURE-MDTPサーバーと通信します。",
        "PLEASURE-Monitor.binファイルと通信します。",
        "通信しません。"
        };
	
	
}
