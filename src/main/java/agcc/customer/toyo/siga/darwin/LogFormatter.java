/*
 * Formats each log record as one line: the local time as yyyy/MM/dd HH:mm:ss, the level and the
 * message, separated by commas. Head and tail are empty, so output holds only these lines.
 */
package agcc.customer.toyo.siga.darwin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

public class LogFormatter extends Formatter{
    SimpleDateFormat sd=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    Date curdate;

    @Override
    public String format(LogRecord rec){
        StringBuffer sb=new StringBuffer();
        // The timestamp is taken when the record is formatted, not from the record itself.
        curdate=new Date();
        sb.append(sd.format(curdate)+",");
        sb.append(rec.getLevel()+",");
        sb.append(formatMessage(rec));
        sb.append("\n");
        return sb.toString();
    }

    @Override
	public String getHead(Handler h){
        return "";
    }

    @Override
	public String getTail(Handler h){
        return "";
    }
}
