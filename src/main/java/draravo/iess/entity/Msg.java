package draravo.iess.entity;

/**
 * A chat message: type 0 received (left bubble), 1 sent (right bubble).
 */
public class Msg {
    private String content;
    private int type;

    public Msg(String content, int type) {
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
