package develop.bosco.lib_expression.model;

/**
 * 表情实体: tag 为文本中的表情代码(如 "[微笑]"), res 为 assets 下的图片路径.
 */
public class EmoticonEntity {

    /**
     * The tag is the lookup key in ExpressionUtils' map, and res is what a lookup returns.
     */
    private String tag;
    private String res;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }
}
