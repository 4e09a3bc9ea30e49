/*
 * Lists three display modes for the player, each with a numeric code from 10 to 12 and a Chinese
 * description that the getters return.
 */
package develop.bosco.lib_video.base;

public enum VideoMode {
    MODE_NORMAL(10, "普通模式"),

    MODE_FULL_SCREEN(11, "全屏模式"),

    MODE_TYNY_WINDOW(12, "小窗口模式");

    private int code;
    private String desc;

    VideoMode(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getStatusCode() {
        return code;
    }

    public String getStatusDesc() {
        return desc;
    }
}
