package com.velreren.video.child.newcomer.model;

/**
 * One award book of the newcomer page, read from the page's "commonResource" entries: id, title,
 * cover and background images, intro text, topic tag and age tag.
 */
public class NewerBookItemModel {
    private String bookID;
    private String bookName;
    private String bookImg;
    private String bookBg;
    private String content;
    private String topic;
    private String age;

    public String getBookID() {
        return bookID;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookImg() {
        return bookImg;
    }

    public void setBookImg(String bookImg) {
        this.bookImg = bookImg;
    }

    public String getBookBg() {
        return bookBg;
    }

    public void setBookBg(String bookBg) {
        this.bookBg = bookBg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
