/*
 * Reads and writes versioned fields in an Android Parcel, framing each field with a header of two
 * ints: the field's total size and its id. On the write side, w() opens a field and a() later
 * patches in the size of the open one. On the read side, m() walks these headers forward from the
 * read cursor to a requested id before the value readers run. b() starts a nested instance at the
 * current Parcel position that writes to and reads from the same Parcel.
 */
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

class aux extends VersionedParcel {
  /**
   * Id of the field being written, or -1 before the first w() call, in which case a() does
   * nothing.
   */
  private int i = -1;
  private final int g;
  /**
   * Position of the next unread header; starts at the offset and advances by each field's stored
   * size.
   */
  private int j;
  private final Parcel e;
  private final int f;
  /**
   * Maps each written field id to the Parcel position of its size header, which a() goes back and
   * overwrites.
   */
  private final SparseIntArray d = new SparseIntArray();
  /**
   * Id from the last header read by m(); -1 until a header is read.
   */
  private int k = -1;
  private final String h;

  aux(Parcel parcel) {
    this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new collection.IntIntMap<String, Method>(), new collection.IntIntMap<String, Method>(), new collection.IntIntMap<String, Class>());
  }

  private aux(Parcel parcel, int offset, int end, String prefix, collection.IntIntMap<String, Method> firstMethodMap, collection.IntIntMap<String, Method> secondMethodMap, collection.IntIntMap<String, Class> classMap) {
    super(firstMethodMap, secondMethodMap, classMap);
    this.e = parcel;
    this.f = offset;
    this.g = end;
    this.j = offset;
    this.h = prefix;
  }

  public void A(byte[] bytes) {
    if (bytes != null) {
      this.e.writeInt(bytes.length);
      this.e.writeByteArray(bytes);
      return;
    } 
    // -1 stands for null, so i() can tell it apart from an empty array, which writes 0.
    this.e.writeInt(-1);
  }

  protected void C(CharSequence text) {
    TextUtils.writeToParcel(text, this.e, 0);
  }

  public void E(int value) {
    this.e.writeInt(value);
  }

  public void G(Parcelable parcelable) {
    this.e.writeParcelable(parcelable, 0);
  }

  public void I(String value) {
    this.e.writeString(value);
  }

  /** Writes the size of the field that is currently being written in front of it. */
  public void a() {
    int i = this.i;
    if (i >= 0) {
      i = this.d.get(i);
      int j = this.e.dataPosition();
      this.e.setDataPosition(i);
      // The size includes the header itself: a header at 100 with data ending at 120 stores 20,
      // and m() adds exactly that to reach the next header.
      this.e.writeInt(j - i);
      this.e.setDataPosition(j);
    } 
  }

  protected VersionedParcel b() {
    Parcel parcel = this.e;
    int i = parcel.dataPosition();
    int j = this.j;
    // If no header has been read yet, the child may read up to this instance's end rather than
    // stopping at the cursor.
    if (j == this.f) {
      j = this.g;
    } 
    String str = this.h;
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(str);
    stringBuilder.append("  ");
    return new aux(parcel, i, j, stringBuilder.toString(), a, b, c);
  }

  public boolean g() {
    return (this.e.readInt() != 0);
  }

  public byte[] i() {
    int size = this.e.readInt();
    if (size < 0)
      return null; 
    byte[] bytes = new byte[size];
    this.e.readByteArray(bytes);
    return bytes;
  }

  protected CharSequence k() {
    return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.e);
  }

  /** Skips ahead to the field with the given id and tells whether it was found. */
  public boolean m(int fieldId) {
    while (true) {
      int nextRead = this.j;
      int end = this.g;
      if (nextRead < end) {
        int current = this.k;
        if (current == fieldId)
          return true; 
        // Stops when the current id's decimal text sorts after the requested one: with headers 3
        // and 5 and a request for 4, reading 5 gives "5" > "4", so the scan returns false.
        if (String.valueOf(current).compareTo(String.valueOf(fieldId)) > 0)
          break; 
        this.e.setDataPosition(this.j);
        int size = this.e.readInt();
        this.k = this.e.readInt();
        this.j += size;
        continue;
      } 
      break;
    } 
    return this.k == fieldId;
  }

  public int o() {
    return this.e.readInt();
  }

  public <T extends Parcelable> T q() {
    return this.e.readParcelable(getClass().getClassLoader());
  }

  public String s() {
    return this.e.readString();
  }

  public void w(int fieldId) {
    // Closes the previous field first. Then it records the new header's position and writes a 0
    // size placeholder and the id; the next a() fills in the real size.
    a();
    this.i = fieldId;
    this.d.put(this.i, this.e.dataPosition());
    E(0);
    E(this.i);
  }

  public void y(boolean value) {
    this.e.writeInt(value ? 1 : 0);
  }
}
