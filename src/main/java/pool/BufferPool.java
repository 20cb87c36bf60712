package pool;

/** The image loader's pool of byte buffers, handed to the header parsers. */
public class BufferPool {
}
