package app.response;

/** A server push: its kind (count), time, and a node with a name and an attached object. */
public class Envelope {
    public int count;
    public long timestamp;
    public Node node;

    public static class Node {
        public String name;
        public Attachment attachment;
    }

    public static class Attachment {
        public Object content;
    }
}
