// Stand-in for the 64-bit fingerprint: FNV-1a of each length, colon and string.
package gw.util.fingerprint;

public class FP64 {

  private long fingerprint = 0xcbf29ce484222325L;

  public void extend(String text) {
    (text.length() + ":" + text).chars().forEach(c -> fingerprint = (fingerprint ^ c) * 0x100000001b3L);
  }

  public long getRawFingerprint() {
    return fingerprint;
  }
}
