/*
 * A plain data holder for a list of message entries. Each entry keeps its ID, type, title,
 * description, subject, time and a message string, with getters and setters and no logic of its
 * own.
 */
package com.gc.model;

import java.io.Serializable;
import java.util.List;

/**
 * The messages of one category.
 */
public class MsgContentListModel extends BaseModel {
    /**
     * Null until set. The getter returns this same list, so callers that change it change this
     * model.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable, so an entry can go into a Bundle or Intent extra, as long as the values in
     * actions are serializable at runtime too.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String type;
        private String title;
        private String des;
        private String subjectID;
        private String subjectCover;
        /**
         * The element type is Object, so whatever the list holds is passed through unchecked.
         */
        private List<Object> actions;
        /**
         * The time stays as the text it arrived as; nothing here parses it.
         */
        private String times;
        /**
         * Kept as one string; this class never reads its structure.
         */
        private String mqttMessage;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getSubjectID() {
            return subjectID;
        }

        public void setSubjectID(String subjectID) {
            this.subjectID = subjectID;
        }

        public String getSubjectCover() {
            return subjectCover;
        }

        public void setSubjectCover(String subjectCover) {
            this.subjectCover = subjectCover;
        }

        public List<Object> getActions() {
            return actions;
        }

        public void setActions(List<Object> actions) {
            this.actions = actions;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getMqttMessage() {
            return mqttMessage;
        }

        public void setMqttMessage(String mqttMessage) {
            this.mqttMessage = mqttMessage;
        }
    }
}
