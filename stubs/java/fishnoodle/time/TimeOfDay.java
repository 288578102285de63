// Stand-in for the engine library's time-of-day model (outside code, not shipped with this
// project): sunrise and sunset from the latitude and the date, by the solar declination.
package fishnoodle.time;

import java.util.Calendar;

/** Phase 0 night, 1 morning, 2 afternoon, 3 dusk (the hour before sunset to half an hour after). */
public class TimeOfDay {
    private float latitude;
    private int minutes = 12 * 60;

    public void setLocation(float latitude, float longitude) {
        this.latitude = latitude;
    }

    public void setTime(int minutesOfDay, boolean today) {
        minutes = minutesOfDay;
    }

    public int getPhase() {
        double declination = Math.toRadians(23.44) * Math.sin(2.0 * Math.PI * (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 81) / 365.0);
        double cosHour = -Math.tan(Math.toRadians(latitude)) * Math.tan(declination);
        double halfDay = Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, cosHour)))) / 15.0 * 60.0;
        double sunrise = 12 * 60 - halfDay;
        double sunset = 12 * 60 + halfDay;
        if (minutes < sunrise || minutes > sunset + 30) {
            return 0;
        }
        if (minutes >= sunset - 60) {
            return 3;
        }
        return minutes < 12 * 60 ? 1 : 2;
    }
}
