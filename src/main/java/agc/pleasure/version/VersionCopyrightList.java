package agc.pleasure.version;

/**
 * <p>Description: 製品名・バージョン・著作権表示の一覧です．</p>
 */
public class VersionCopyrightList {

  public static final String jDBBuilderExtensionVersion = "1.0";

  public static final String csvDirectProductName = "PLEASURE CSVDirect";
  public static final String csvDirectVersion = "3.0";
  public static final String csvDirectCopyright = "Example Corp.";
  public static final String csvDirectDocumentPath = "CSVDirect.pdf";
}
