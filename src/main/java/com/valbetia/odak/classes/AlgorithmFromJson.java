package com.valbetia.odak.classes;

import java.util.ArrayList;

/**
 * One step of an algorithm as read from its JSON asset: the title, the answers to choose from and
 * whether the answers lead to further steps (hasNext 1).
 */
public class AlgorithmFromJson {

    private String title;
    private ArrayList<String> answers;
    public int hasNext;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<String> answers) {
        this.answers = answers;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }
}
