/*
 * Formats java.util.logging records as single comma-separated lines of timestamp, level and
 * message. Header and tail are empty, so the output holds only those lines.
 */
package agcc.customer.takasago.darwin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 *
 * <p>出力ログの文法は以下の通り</p>
 * <p>yyyy/MM/dd HH:mm:ss,Log-Level,message</p>
 * <p>フィールドの区切り文字は半角カンマ","。</p>
 * <p>終端文字は改行文字"\n"</p>
 */
public class LogFormatter extends Formatter
{
  SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
  Date curdate;

  /**
   * <p>LogRecordオブジェクトから1つのログ行を作成して返す。</p>
   * <p>ログの書式は以下の通り</p>
   * <p>yyyy/MM/dd HH:mm:ss,Log-Level,message</p>
   * @param rec ログ元のLogRecordオブジェクト
   * @return ログの１行。終端文字は\n
   */
  public String format(LogRecord rec)
  {
    StringBuffer sb = new StringBuffer();
    // The timestamp is the time format runs, not the time stored in the record.
    curdate = new Date();
    sb.append((sd.format(curdate)) + ",");

    sb.append(rec.getLevel() + ",");
    // formatMessage fills in the record's parameters and localizes the text through its resource
    // bundle, giving for example <time>,INFO,started.
    sb.append(formatMessage(rec));
    sb.append("\n");

    return sb.toString();

  }

  public String getHeader(Handler h)
  {
    return "";
  }

  public String getTail(Handler h)
  {
    return "";
  }

}
