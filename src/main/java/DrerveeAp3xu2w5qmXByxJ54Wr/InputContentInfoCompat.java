/*
 * Gives one API for a content URI, its clip description and a link URI, and picks the backing
 * implementation by SDK level. On SDK 25 and up, the data lives in a platform InputContentInfo
 * that answers every call. Below that, a plain holder keeps the three values, ignores permission
 * requests and unwraps to null. Callers see the same getters on any level.
 */
package DrerveeAp3xu2w5qmXByxJ54Wr;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoCompat
{
  private final InputContentInfoImpl impl;
  
  public InputContentInfoCompat(Uri contentUri, ClipDescription description, Uri linkUri)
  {
    // The SDK check is made once here, so every later call goes to the same impl.
    if (Build.VERSION.SDK_INT >= 25) {
      impl = new InputContentInfoApi25(contentUri, description, linkUri);
    } else {
      impl = new InputContentInfoBase(contentUri, description, linkUri);
    }
  }
  
  private InputContentInfoCompat(InputContentInfoImpl impl) {
    this.impl = impl;
  }
  
  /**
   * Turns a platform object back into a wrapper. Below SDK 25 there is no platform type to wrap,
   * so it returns null, as it does for null input. Any non-null argument that is not an
   * InputContentInfo fails the cast with a ClassCastException.
   */
  public static InputContentInfoCompat wrap(Object inputContentInfo)
  {
    if (inputContentInfo == null) {
      return null;
    }
    if (Build.VERSION.SDK_INT < 25) {
      return null;
    }
    return new InputContentInfoCompat(new InputContentInfoApi25(inputContentInfo));
  }
  
  public Uri getLinkUri() { return impl.getLinkUri(); }
  
  public ClipDescription getDescription()
  {
    return impl.getDescription();
  }
  
  public void requestPermission() { impl.requestPermission(); }
  
  /**
   * Returns the platform InputContentInfo on SDK 25 and up, and null on lower levels, so
   * wrap(unwrap()) round-trips only where the platform type exists.
   */
  public Object unwrap() {
    return impl.unwrap();
  }
  
  public Uri getContentUri() {
    return impl.getContentUri();
  }
  
  private static final class InputContentInfoApi25
    implements InputContentInfoCompat.InputContentInfoImpl {
    final InputContentInfo inputContentInfo;
    
    InputContentInfoApi25(Object inputContentInfo) {
      this.inputContentInfo = ((InputContentInfo)inputContentInfo);
    }
    
    InputContentInfoApi25(Uri contentUri, ClipDescription description, Uri linkUri) {
      inputContentInfo = new InputContentInfo(contentUri, description, linkUri);
    }
    
    @Override
    public Uri getContentUri()
    {
      return inputContentInfo.getContentUri();
    }
    
    @Override
    public ClipDescription getDescription() {
      return inputContentInfo.getDescription();
    }
    
    @Override
    public Uri getLinkUri() {
      return inputContentInfo.getLinkUri();
    }
    
    @Override
    public void requestPermission() {
      inputContentInfo.requestPermission();
    }
    
    @Override
    public Object unwrap() {
      return inputContentInfo;
    }
  }
  
  private static final class InputContentInfoBase implements InputContentInfoCompat.InputContentInfoImpl
  {
    private final Uri contentUri;
    private final ClipDescription description;
    private final Uri linkUri;
    
    InputContentInfoBase(Uri contentUri, ClipDescription description, Uri linkUri)
    {
      this.contentUri = contentUri;
      this.description = description;
      this.linkUri = linkUri;
    }
    
    @Override
    public Uri getContentUri()
    {
      return contentUri;
    }
    
    @Override
    public ClipDescription getDescription() {
      return description;
    }
    
    @Override
    public Uri getLinkUri() {
      return linkUri;
    }
    
    /**
     * Below SDK 25 no URI permission is granted; the call does nothing.
     */
    @Override
    public void requestPermission() {}
    
    @Override
    public Object unwrap()
    {
      return null;
    }
  }
  
  private static abstract interface InputContentInfoImpl
  {
    public abstract Uri getContentUri();
    
    public abstract ClipDescription getDescription();
    
    public abstract Uri getLinkUri();
    
    public abstract void requestPermission();
    
    public abstract Object unwrap();
  }
}
