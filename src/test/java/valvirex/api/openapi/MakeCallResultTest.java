/*
 * Checks that a MakeCallResult with fixed values survives a Parcel round trip, and that toString
 * formats its start time and duration.
 */
package valvirex.api.openapi;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MakeCallResultTest {
  private final long start = 1765000000000L;
  /**
   * The duration is 95500 ms, which toString must show as 95s, dropping the leftover 500 ms.
   */
  private final MakeCallResult result = new MakeCallResult("Desk", "800123", "SN-9", "Robot", "800001",
      "order-1", start, 95500, true, "dropped");

  @Test
  public void comesBackWholeFromAParcel() {
    Parcel parcel = Parcel.obtain();
    result.writeToParcel(parcel, 0);
    // Rewinding to position 0 lets CREATOR read from where writeToParcel began. Only fields that
    // toString prints are compared.
    parcel.setDataPosition(0);
    MakeCallResult back = MakeCallResult.CREATOR.createFromParcel(parcel);
    parcel.recycle();
    assertEquals(result.toString(), back.toString());
  }

  @Test
  public void toStringShowsTheStartTimeAndTheDurationInSeconds() {
    // The expected text is formatted in the system default zone with the same pattern, so the test
    // does not depend on the machine's zone.
    String startTime = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        .format(Instant.ofEpochMilli(start).atZone(ZoneId.systemDefault()));
    assertTrue(result.toString(), result.toString().contains(", startTime=" + startTime + ", duration=95s,"));
  }
}
