package agcc.tools.csvtodb.designatetag;

/**
 * <p>Description: ユーザーの作成した任意の形式のtagfileを読み込むためのクラス群。
 * タグ名が入ったStringの配列を取得するクラス。</p>
 */

public abstract class AbstractTagNameLoader {
    /**
     * Stays null until a subclass's load succeeds, and getTags returns it as is.
     */
    protected String[] tagName=null;
    public AbstractTagNameLoader() {
    }
    /**
     * tagFileをオープンしtagName[]に値を入れる
     * @param tagFileName String
     */
    public abstract void load(String tagFileName) throws Exception;
    /**
     * tagNameを取得する。
     * @return String[]
     */
    public String[] getTags(){return tagName;}
    /**
     * tag数を取得する。
     * @return int
     */
    public int getTagNumber(){
        // Returns -1 rather than 0, so a list that was never loaded differs from an empty one.
        if(tagName==null)return -1;
        return tagName.length;
    }
}
