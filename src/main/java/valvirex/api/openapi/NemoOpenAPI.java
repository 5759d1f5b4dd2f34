/*
 * Public entry point: a lazily created singleton that passes each NemoInterface method to a single
 * NemoAPIImpl. init has to be called with the Application before the first getInstance; otherwise
 * the constructor throws a RuntimeException.
 */
package valvirex.api.openapi;

import valvirex.api.Impl.NemoAPIImpl;

import android.app.Application;
import android.os.RemoteException;

public class NemoOpenAPI implements NemoInterface {
  private NemoAPIImpl impl = null;
  private static NemoOpenAPI instance = null;
  private static Application app;

  private NemoOpenAPI() {
    if (app != null) {
      // The application context ties the impl to the process-wide context rather than to any
      // Activity.
      impl = new NemoAPIImpl(app.getApplicationContext());
    } else {
      throw new RuntimeException("Please make sure init api with application");
    }

  }

  // need the application
  public static void init(Application application) {
    app = application;
  }

  /**
   * The first call builds the instance and later calls return the same one, so calling init again
   * afterwards does not rebuild it.
   */
  public static NemoOpenAPI getInstance() {
    if (instance == null) {
      instance = new NemoOpenAPI();
    }
    return instance;
  }

  public void registerCallback(NemoCallback callback) {
    try {
      // The impl declares RemoteException, but here it is only printed, so callers never see it.
      impl.registerCallback(callback);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  public void unregisterCallback(NemoCallback callback) {
    try {
      impl.unregisterCallback(callback);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  @Override
  public String getNemoSn() {
    return impl.getNemoSn();
  }

  @Override
  public int makeCall(final String nemoNumber, final String displayName, final String appendInfo) {
    return impl.makeCall(nemoNumber, displayName, appendInfo);
  }

  @Override
  public int makeCall(final String conferenceNumber, final String password) {
    return impl.makeCall(conferenceNumber, password);
  }

  @Override
  public int dropCall() {
    return impl.dropCall();
  }

  @Override
  public int resumeCall() {
    return impl.resumeCall();
  }

  @Override
  public int playVoice(final String content) {
    return impl.playVoice(content);
  }

  @Override
  public int stopVoice() {
    return impl.stopVoice();
  }

}
