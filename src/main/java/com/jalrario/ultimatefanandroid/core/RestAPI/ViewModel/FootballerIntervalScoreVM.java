/*
 * Turns an interval index into a start and end minute for a points value. It uses ten-minute
 * spans, with two shorter spans split at minutes 45 and 105.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

public class FootballerIntervalScoreVM {
    private final Integer points;
    private final int startMinute;
    private final int endMinute;

    public FootballerIntervalScoreVM(Integer points, int interval){
        this.points = points;

        // Traced cases: 0 to 3 give 0-10 up to 30-40, 4 gives 40-45, 5 gives 45-50, and 6 to 10
        // give 50-60 up to 90-100. Then 11 gives 100-105, 12 gives 105-110, and 13 gives 110-120,
        // with each later index adding ten minutes.
        switch(interval){
            case 0:
            case 1:
            case 2:
            case 3:
                startMinute = interval * 10;
                endMinute = (interval + 1) * 10;
                break;
            case 4:
                startMinute = interval * 10;
                endMinute = 45;
                break;
            case 5:
                startMinute = 45;
                endMinute = interval * 10;
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                startMinute = (interval - 1) * 10;
                endMinute = interval * 10;
                break;
            case 11:
                startMinute = (interval - 1) * 10;
                endMinute = 105;
                break;
            case 12:
                startMinute = 105;
                endMinute = (interval - 1) * 10;
                break;
            default:
                startMinute = (interval - 2) * 10;
                endMinute = (interval - 1) * 10;
        }
    }

    public int getPoints(){
        // points must be non-null here, because unboxing a null Integer throws
        // NullPointerException.
        return points;
    }

    public int getStartMinute(){
        return startMinute;
    }

    public int getEndMinute() {
        return endMinute;
    }
}
