/*
 * Runs HTTP GETs on their own background threads and hands each answer to one listener on the GL
 * thread. requestGET copies the headers, adds Basic auth when the host and port match, records the
 * request as current, shows the progress dialog and starts the thread. The thread's Request.run
 * reads the status, type and body and passes them to finish, which queues delivery on the
 * GLSurfaceView. cancel and the delivery runnable both clear current and hide the dialog. The
 * current field is the state they share, so only the newest request controls the dialog.
 */
package com.pelreren.fw;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Asynchronous HTTP GET. The request runs on a background thread; its result goes to the listener
 * on the GL thread (through the GLView's queueEvent), exactly once per request, also on failure.
 * A cancelled request reports nothing. The progress dialog lives on the UI thread only.
 */
public class HttpConnection
{
  public interface HttpConnectionListener
  {
    /**
     * errorCode is 0 on success (a 2xx answer; data is then the body, never null). It is 1 for any
     * other HTTP status (data is the error body or null) and 2 when no answer came (data null,
     * httpStatusCode 0 unless the status line arrived). responseType is the Content-Type, or null.
     */
    void handleResponse(int httpStatusCode, byte[] data, int errorCode, String responseType);
  }

  /**
   * These values reach the listener as errorCode.
   */
  private static final int ERROR_NONE = 0;
  private static final int ERROR_HTTP = 1;
  private static final int ERROR_CONNECT = 2;

  /**
   * Used for both the connect and the read timeout, so a stalled server fails in at most about 15
   * seconds per phase.
   */
  private static final int TIMEOUT_MS = 15000;

  private HttpConnectionListener listener;
  private LinkedHashMap<String, String> headers;
  private Context context;
  private volatile ProgressDialog progressDialog;
  private boolean useDefaultProgressDialog;

  private String authHost;
  private int authPort;
  private String authValue;

  /**
   * The newest request. A delivery clears it and hides the dialog only if it still matches, so an
   * older request that ends late never hides the dialog of a newer one.
   */
  private volatile Request current;

  /**
   * One GET. cancelled is set by cancel() and checked before the answer is delivered.
   */
  private class Request implements Runnable
  {
    final String url;
    final Map<String, String> headers;
    /**
     * Read on the request thread and on the GL thread, so it must be volatile. It is never reset
     * once set.
     */
    volatile boolean cancelled;
    /**
     * Published here so cancel() on another thread can disconnect a request that is still blocked.
     */
    volatile HttpURLConnection conn;

    Request(String url, Map<String, String> headers)
    {
      this.url = url;
      this.headers = headers;
      this.cancelled = false;
      this.conn = null;
    }

    @Override
    public void run()
    {
      int status = 0;
      byte[] data = null;
      int error = ERROR_NONE;
      String type = null;

      try
      {
        HttpURLConnection c = (HttpURLConnection) new URL(this.url).openConnection();
        // Stored before any blocking call, so a cancel during connect or read can break the thread
        // out with an IOException.
        this.conn = c;
        c.setRequestMethod("GET");
        c.setConnectTimeout(TIMEOUT_MS);
        c.setReadTimeout(TIMEOUT_MS);
        for (Map.Entry<String, String> h : this.headers.entrySet())
        {
          c.setRequestProperty(h.getKey(), h.getValue());
        }

        // This is the first call that really connects. From here on, a failure keeps the status
        // already read while data becomes null.
        status = c.getResponseCode();
        type = c.getContentType();

        if ((status >= 200) && (status < 300))
        {
          data = readAll(c.getInputStream());
        }
        else
        {
          error = ERROR_HTTP;
          // getErrorStream can return null when there is no error body, and readAll turns that
          // into null data.
          data = readAll(c.getErrorStream());
        }
        c.disconnect();
      }
      catch (IOException | RuntimeException e)
      {
        // A cancel disconnects the socket, which makes the read throw. Returning here keeps that
        // failure from being reported.
        if (this.cancelled)
          return;
        Log.w("[HttpConnection::requestGET] " + this.url + " failed. " + e.toString());
        error = ERROR_CONNECT;
        data = null;
      }

      // This is also reached for a request cancelled after the answer was read. The delivery
      // runnable then checks cancelled again and drops it.
      finish(this, status, data, error, type);
    }
  }

  public HttpConnection()
  {
    this.listener = null;
    this.headers = new LinkedHashMap<String, String>();
    this.context = null;
    this.progressDialog = null;
    this.useDefaultProgressDialog = false;
    this.authHost = null;
    this.authPort = -1;
    this.authValue = null;
    this.current = null;
  }

  public void setListener(HttpConnectionListener listener)
  {
    this.listener = listener;
  }

  public void addHeader(String name, String value)
  {
    this.headers.put(name, value);
  }

  /**
   * The context (the Activity) whose UI thread shows the progress dialog.
   */
  public void setContext(Context context)
  {
    this.context = context;
  }

  /**
   * Shows this dialog while a request runs.
   */
  public void setProgressDialog(ProgressDialog progressDialog)
  {
    this.progressDialog = progressDialog;
    this.useDefaultProgressDialog = false;
  }

  /**
   * Shows a plain progress dialog while a request runs. It is made on the UI thread when the first
   * request starts, because this is called on the GL thread, which has no Looper.
   */
  public void setDefaultProgressDialog()
  {
    this.useDefaultProgressDialog = true;
  }

  /**
   * Sends "Authorization: Basic ..." with requests to host:port.
   */
  public void setBasicAuth(String host, int port, String user, String pw)
  {
    this.authHost = host;
    this.authPort = port;
    // NO_WRAP keeps the encoded value on one line, since a line break would end the header. For
    // example, user "a" and pw "b" give "Basic YTpi".
    this.authValue = "Basic " + Base64.encodeToString((user + ":" + pw).getBytes(), Base64.NO_WRAP);
  }

  /**
   * Starts a GET of url and returns at once.
   */
  public void requestGET(String url)
  {
    // A per-request copy, so an addHeader call after this one does not change a request that is
    // already running.
    Map<String, String> h = new LinkedHashMap<String, String>(this.headers);

    if (this.authValue != null)
    {
      try
      {
        URL u = new URL(url);
        int port = (u.getPort() != -1) ? u.getPort() : u.getDefaultPort();
        if (u.getHost().equalsIgnoreCase(this.authHost) && (port == this.authPort))
        {
          h.put("Authorization", this.authValue);
        }
      }
      catch (IOException e)
      {
        // A malformed url fails in the request itself and is reported there.
      }
    }

    Request req = new Request(url, h);
    // An earlier request that is still running is not cancelled. Its answer is still delivered,
    // but it no longer owns the progress dialog.
    this.current = req;

    showProgress();

    Thread t = new Thread(req, "HttpConnection");
    // A daemon thread does not keep the process alive while a request is pending.
    t.setDaemon(true);
    t.start();
  }

  /**
   * Abandons the running request. Its listener is not called.
   */
  public void cancel()
  {
    Request req = this.current;

    if (req == null)
      return;

    req.cancelled = true;
    // Cleared before the disconnect, so the failing request finds itself cancelled and no longer
    // current.
    this.current = null;

    HttpURLConnection c = req.conn;
    if (c != null)
    {
      c.disconnect();
    }

    hideProgress();
  }

  private void finish(final Request req, final int status, final byte[] data, final int error, final String type)
  {
    Runnable deliver = new Runnable()
    {
      @Override
      public void run()
      {
        // Checked on the delivering thread, so a cancel that comes after finish queued this
        // runnable still suppresses the callback.
        if (req.cancelled)
          return;

        if (current == req)
        {
          current = null;
          hideProgress();
        }

        if (listener != null)
        {
          listener.handleResponse(status, data, error, type);
        }
      }
    };

    // Without a GLSurfaceView, the listener runs directly on the request thread.
    View view = Core.getInstance().getView();

    if (view instanceof GLSurfaceView)
    {
      ((GLSurfaceView) view).queueEvent(deliver);
    }
    else
    {
      deliver.run();
    }
  }

  private static byte[] readAll(InputStream is) throws IOException
  {
    if (is == null)
      return null;

    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    byte[] buff = new byte[8192];
    int val;

    try
    {
      // Stops at -1 (end of stream). The stream is closed even when a read throws.
      while ((val = is.read(buff, 0, buff.length)) > 0)
      {
        bos.write(buff, 0, val);
      }
    }
    finally
    {
      is.close();
    }

    return bos.toByteArray();
  }

  private void showProgress()
  {
    // The dialog needs an Activity for runOnUiThread, so any other context means no dialog is
    // shown.
    if ((this.context instanceof Activity) == false)
      return;
    if ((this.progressDialog == null) && (this.useDefaultProgressDialog == false))
      return;

    ((Activity) this.context).runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        // The default dialog is built only once, on the UI thread, and later requests reuse it.
        if ((progressDialog == null) && useDefaultProgressDialog)
        {
          ProgressDialog pd = new ProgressDialog(context);
          pd.setMessage("通信中...");
          pd.setIndeterminate(true);
          pd.setCancelable(false);
          progressDialog = pd;
        }

        // The isShowing check keeps a second request from calling show() on a dialog that is
        // already up.
        if ((progressDialog != null) && (progressDialog.isShowing() == false))
        {
          progressDialog.show();
        }
      }
    });
  }

  private void hideProgress()
  {
    if ((this.context instanceof Activity) == false)
      return;

    ((Activity) this.context).runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        if ((progressDialog != null) && progressDialog.isShowing())
        {
          progressDialog.dismiss();
        }
      }
    });
  }
}
