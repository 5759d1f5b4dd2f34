/*
 * Value object describing the outcome of one outgoing call. NemoCallbackProcessor builds it from
 * the result broadcast and delivers it to callbacks inside a Message Bundle. It is Parcelable only
 * by wrapping Java serialization: writeToParcel writes the whole object as a Serializable, and
 * CREATOR reads it back and casts it. toString renders the start time as a formatted date and the
 * duration in whole seconds.
 */
package valvirex.api.openapi;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MakeCallResult implements Serializable, Parcelable {
  /**
   * Java serialization checks this id on read, so the writing and reading sides need the same
   * class and id.
   */
  private static final long serialVersionUID = 9130100741247137244L;

  String calleeName;
  String calleeNemoNumber;
  String calleeSN;
  String callerName;
  String callerNemoNumber;
  String appendInfo;
  /**
   * Both values are in milliseconds: toString passes startTime to Date and divides duration by
   * 1000.
   */
  long startTime;
  long duration;
  boolean isCallOutSuccess;
  String disonnectReason;

  public MakeCallResult(String calleeName, String calleeNemoNumber, String calleeSN, String callerName,
      String callerNumber, String appendInfo, long startTime, long duration, boolean isCallOut, String reason) {
    super();
    this.calleeName = calleeName;
    this.calleeNemoNumber = calleeNemoNumber;
    this.calleeSN = calleeSN;
    this.callerName = callerName;
    this.callerNemoNumber = callerNumber;
    this.appendInfo = appendInfo;
    this.startTime = startTime;
    this.duration = duration;
    this.isCallOutSuccess = isCallOut;
    this.disonnectReason = reason;
  }

  public String getCalleeName() {
    return calleeName;
  }

  public void setCalleeName(String calleeName) {
    this.calleeName = calleeName;
  }

  public String getCalleeNemoNumber() {
    return calleeNemoNumber;
  }

  public void setCalleeNemoNumber(String calleeNemoNumber) {
    this.calleeNemoNumber = calleeNemoNumber;
  }

  public String getCalleeSN() {
    return calleeSN;
  }

  public void setCalleeSN(String calleeSN) {
    this.calleeSN = calleeSN;
  }

  public String getCallerName() {
    return callerName;
  }

  public void setCallerName(String callerName) {
    this.callerName = callerName;
  }

  public String getCallerNemoNumber() {
    return callerNemoNumber;
  }

  public void setCallerNemoNumber(String callerNemoNumber) {
    this.callerNemoNumber = callerNemoNumber;
  }

  public String getAppendInfo() {
    return appendInfo;
  }

  public void setAppendInfo(String appendInfo) {
    this.appendInfo = appendInfo;
  }

  public long getStartTime() {
    return startTime;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public long getDuration() {
    return duration;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public boolean isCallOutSuccess() {
    return isCallOutSuccess;
  }

  public void setCallOutSuccess(boolean isCallOutSuccess) {
    this.isCallOutSuccess = isCallOutSuccess;
  }

  public String getDisonnectReason() {
    return disonnectReason;
  }

  public void setDisonnectReason(String disonnectReason) {
    this.disonnectReason = disonnectReason;
  }
  
  @SuppressLint("SimpleDateFormat")
  private String formatDate(long timeStamp) {
    // A new formatter is built on each call, so no formatter instance is shared between threads.
    // It uses the default time zone.
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timeStamp));
  }
  
  @Override
  public String toString() {
    // The duration uses integer division, so 65400 ms prints as 65s.
    return "MakeCallResult [calleeName=" + calleeName + ", calleeNemoNumber=" + calleeNemoNumber + ", calleeSN=" + calleeSN
        + ", callerName=" + callerName + ", callerNemoNumber=" + callerNemoNumber + ", appendInfo=" + appendInfo
        + ", startTime=" + formatDate(startTime) + ", duration=" +  duration/1000 + "s" 
        + ", isCallOutSuccess=" + isCallOutSuccess + ", disonnectReason=" + disonnectReason + "]";
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so the method returns 0.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Every field travels through writeSerializable, so a new serializable field needs no change
    // to the parcel code.
    dest.writeSerializable(this);
  }

  public static final Creator<MakeCallResult> CREATOR = new Creator<MakeCallResult>() {
    
          @Override
          public MakeCallResult createFromParcel(Parcel source) {
              // The cast holds because writeToParcel wrote an instance of this same class.
              return (MakeCallResult) source.readSerializable();
      }

      @Override
      public MakeCallResult[] newArray(int size) {
          return new MakeCallResult[size];
      }
  };
}
