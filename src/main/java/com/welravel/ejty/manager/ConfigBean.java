/*
 * Plain data holder for a result with a numeric code, a message and a nested DataBean. The nested
 * bean carries a last_update string and a set of int values, each under its own field. There is no
 * logic beyond getters and setters: until a setter runs, an int field reads 0 and a String or
 * object field reads null.
 */
package com.welravel.ejty.manager;

public class ConfigBean {

    private int code;
    private String msg;
    /**
     * Stays null until setData is called, so callers that chain getData() into DataBean getters
     * must expect null.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each int field has a matching getter and setter whose names follow the field name as
     * written, including the underscore in last_update. The getters and setters appear in a
     * different order from the fields.
     */
    public static class DataBean {

        /**
         * The only non-int value in DataBean, kept as an unparsed String.
         */
        private String last_update;
        private int idostepcount;
        private int idoscreenshot;
        private int metronome;
        private int tongxuetimer;
        /**
         * Unlike the other fields, this one starts with a capital letter. Its accessors are
         * getScreenRecording and setScreenRecording.
         */
        private int ScreenRecording;
        private int petdiary;
        private int dbmeter;
        private int moodiary;
        private int timer;
        private int weathercamera;
        private int prompter;

        public String getLast_update() {
            return last_update;
        }

        public void setLast_update(String last_update) {
            this.last_update = last_update;
        }

        public int getPrompter() {
            return prompter;
        }

        public void setPrompter(int prompter) {
            this.prompter = prompter;
        }

        public int getWeathercamera() {
            return weathercamera;
        }

        public void setWeathercamera(int weathercamera) {
            this.weathercamera = weathercamera;
        }

        public int getTimer() {
            return timer;
        }

        public void setTimer(int timer) {
            this.timer = timer;
        }

        public int getMoodiary() {
            return moodiary;
        }

        public void setMoodiary(int moodiary) {
            this.moodiary = moodiary;
        }

        public int getDbmeter() {
            return dbmeter;
        }

        public void setDbmeter(int dbmeter) {
            this.dbmeter = dbmeter;
        }

        public int getPetdiary() {
            return petdiary;
        }

        public void setPetdiary(int petdiary) {
            this.petdiary = petdiary;
        }

        public int getScreenRecording() {
            return ScreenRecording;
        }

        public void setScreenRecording(int ScreenRecording) {
            this.ScreenRecording = ScreenRecording;
        }

        public int getTongxuetimer() {
            return tongxuetimer;
        }

        public void setTongxuetimer(int tongxuetimer) {
            this.tongxuetimer = tongxuetimer;
        }

        public int getMetronome() {
            return metronome;
        }

        public void setMetronome(int metronome) {
            this.metronome = metronome;
        }

        public int getIdostepcount() {
            return idostepcount;
        }

        public void setIdostepcount(int idostepcount) {
            this.idostepcount = idostepcount;
        }

        public int getIdoscreenshot() {
            return idoscreenshot;
        }

        public void setIdoscreenshot(int idoscreenshot) {
            this.idoscreenshot = idoscreenshot;
        }
    }
}
