package com.valrirel.reminder.model;

/**
 * One stored reminder as getAllData reads it. The nid is the not_id column: the job tag and the
 * key of the update calls.
 */
public class Remindermodel {
    private String title, date, time, repeat, report, nid, status;

    public Remindermodel(String title, String date, String time, String repeat, String report, String nid, String status) {
        this.title = title;
        this.date = date;
        this.time = time;
        this.repeat = repeat;
        this.report = report;
        this.nid = nid;
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getRepeat() {
        return repeat;
    }

    public String getReport() {
        return report;
    }

    public String getNid() {
        return nid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
