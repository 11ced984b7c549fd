package agcc.customer.takasago.csv.csv2m;

/**
 * タグファイルからタグ名配列を取りだす抽象クラス
 */
public abstract class AbstractTagNameLoader{

  /**
   * タグ名配列
   */
  protected String[] tagName = null;

  /**
   * タグ名ファイルをロードするメソッド。
   * 終了後はgetTagsメソッドでタグ名を取得できる
   * @param filename タグ名ファイルのfilename(full path)
   */
  public abstract void load(String filename) throws Exception;

  /**
   * タグ名配列を返す
   * @return タグ名の配列
   */
  public String[] getTags(){
    return tagName;
  }

  /**
   * タグ数を返す
   */
  public int getTagNumber(){
    // Returns -1 before a successful load, so a caller can tell "not loaded" apart from a tag file
    // that declares 0 tags.
    if(tagName == null){ return -1; }
    return tagName.length;
  }

}
