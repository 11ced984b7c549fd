/*
 * Rejoins command-line arguments that together form one double-quoted value, then splits the
 * joined text into fields with NormalCSVStringTokenizer, which also drops the quotes. main prints
 * the raw arguments and the resulting fields.
 */
package agcc.tools.tagcontroll;

public class ArgumentAnalyzer {
	
	public ArgumentAnalyzer(){
		
	}
	
	/**
	 * Words inside an open quote are joined with spaces, and each finished argument ends with a
	 * comma. For example, the arguments quote-a, b-quote and c build the buffer "a b",c, and give
	 * the two fields a b and c. The trailing comma adds no empty field. An unquoted argument that
	 * contains a comma is split into two fields.
	 */
	public String[] analyze(String[] arg){
		StringBuffer sb = new StringBuffer();
		boolean notDelim = false;
		for(int i = 0; i < arg.length; i++){
			if(arg[i].startsWith("\"")){
				if(arg[i].endsWith("\"")){
					sb.append(arg[i] + ",");
				}else{
					sb.append(arg[i] + " ");
					notDelim = true;
				}
			}else{
				if(notDelim && !(arg[i].endsWith("\""))){
					sb.append(arg[i] + " ");
				}else{
					sb.append(arg[i] + ",");
					notDelim = false;
				}
			}
		}
		
		NormalCSVStringTokenizer ncst = new NormalCSVStringTokenizer(sb.toString());
		String[] ret = new String[ncst.countTokens()];
		for(int i = 0; i < ret.length; i++){
			ret[i] = ncst.nextToken();
		}
		
		return ret;
	}
	
	
	public static void main(String[] argv){
		
		//入力
		System.out.println("*******************Argument********************");
		for(int i = 0; i < argv.length; i++){
			System.out.println(i + ":" + argv[i]);
		}
		System.out.println("***********************************************\n");
		
		//解析
		ArgumentAnalyzer test = new ArgumentAnalyzer();
		String[] ret = test.analyze(argv);
		
		//出力
		System.out.println("************Analyzed Argument******************");
		for(int i = 0; i < ret.length; i++){
			System.out.println(ret[i]);
		}
		System.out.println("***********************************************");
	}

}
