package gw.compiler.ij.api;

import java.io.*;

/** Sends and receives objects; the input opens at the first receive, so two ends don't deadlock. */
public class ObjectClient {

  private final InputStream in;
  private final ObjectOutputStream out;
  private ObjectInputStream input;

  public ObjectClient(InputStream in, OutputStream out) throws IOException {
    this.in = in;
    this.out = new ObjectOutputStream(out);
    this.out.flush();
  }

  public void send(Serializable object) throws IOException {
    out.writeObject(object);
    out.flush();
  }

  /** Null once the input has ended. */
  public Object receive() throws IOException, ClassNotFoundException {
    try {
      if (input == null) {
        input = new ObjectInputStream(in);
      }
      return input.readObject();
    } catch (EOFException e) {
      return null;
    }
  }
}
