/*
 * Holds one quiz question as Gson parses it. It carries the id, text, short name and type; the
 * offered answers and those already picked; match pairs; short and descriptive answers; a review
 * mark; and media paths and flags. Which lists are filled depends on the kind of question. The
 * class itself neither checks the type nor keeps the lists consistent with each other. The
 * nine-argument constructor sets the core fields and lists. It leaves the type, review mark, media
 * fields, short answers and descriptiveAnswer at their defaults, for the setters or direct field
 * access to fill.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizQuestion {
    @SerializedName("id")
    public String id;
    @SerializedName("description")
    public String description;
    @SerializedName("shortName")
    public String shortName;
    /**
     * Primitive, so it reads false rather than null when the key is absent.
     */
    @SerializedName("multipleCorrectAnswer")
    public boolean multipleCorrectAnswer;
    @SerializedName("answerList")
    public
    List<QuizQuestionAnswer> answerList;
    /**
     * Kept apart from answerList. Nothing here checks that its strings correspond to entries in
     * answerList.
     */
    @SerializedName("selectedAnswerList")
    public List<String> selectedAnswerList;
    /**
     * matchQuestionList and matchAnswerList both hold Match objects. Which side of a pairing an
     * item belongs to is known only from the list it sits in.
     */
    @SerializedName("matchQuestionList")
    public List<Match> matchQuestionList;
    /**
     * Holds ShortAnswer items despite the name, and the constructor does not set it.
     */
    @SerializedName("quizQuestionAnswerList")
    public List<ShortAnswer> quizQuestionAnswerList;
    @SerializedName("matchAnswerList")
    public List<Match> matchAnswerList;
    @SerializedName("descriptiveQuestions")
    public List<DescriptiveQuestionList> descriptiveQuestions;
    /**
     * Boxed, so null means no mark was ever sent or set, which is distinct from false.
     */
    @SerializedName("reviewMark")
    public Boolean reviewMark;


    /**
     * Package-private. Outside this package these media and type fields are reached only through
     * their getters and setters, unlike the public fields above.
     */
    @SerializedName("allowMediaQuestion")
    Boolean allowMediaQuestion;
    @SerializedName("allowMediaAnswer")
    Boolean allowMediaAnswer;

    @SerializedName("questionType")
    String questionType;
    @SerializedName("descriptiveAnswer")
    public String descriptiveAnswer;
    @SerializedName("questionMediaPath")
    String questionMediaPath;



    /**
     * answerFileName and mediaAnswerLink have no constructor argument. They are filled from JSON
     * or through their setters.
     */
    @SerializedName("answerFileName")
    String answerFileName;
    @SerializedName("mediaAnswerLink")
    String mediaAnswerLink;

    public String getAnswerFileName() {
        return answerFileName;
    }

    public void setAnswerFileName(String answerFileName) {
        this.answerFileName = answerFileName;
    }

    public String getMediaAnswerLink() {
        return mediaAnswerLink;
    }

    public void setMediaAnswerLink(String mediaAnswerLink) {
        this.mediaAnswerLink = mediaAnswerLink;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public boolean isMultipleCorrectAnswer() {
        return multipleCorrectAnswer;
    }

    public void setMultipleCorrectAnswer(boolean multipleCorrectAnswer) {
        this.multipleCorrectAnswer = multipleCorrectAnswer;
    }

    public List<QuizQuestionAnswer> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<QuizQuestionAnswer> answerList) {
        this.answerList = answerList;
    }

    public List<String> getSelectedAnswerList() {
        return selectedAnswerList;
    }

    public void setSelectedAnswerList(List<String> selectedAnswerList) {
        this.selectedAnswerList = selectedAnswerList;
    }


    public List<ShortAnswer> getQuizQuestionAnswerList() {
        return quizQuestionAnswerList;
    }

    public void setQuizQuestionAnswerList(List<ShortAnswer> quizQuestionAnswerList) {
        this.quizQuestionAnswerList = quizQuestionAnswerList;
    }

    public List<Match> getMatchAnswerList() {
        return matchAnswerList;
    }

    public void setMatchAnswerList(List<Match> matchAnswerList) {
        this.matchAnswerList = matchAnswerList;
    }

    public List<Match> getMatchQuestionList() {
        return matchQuestionList;
    }

    public void setMatchQuestionList(List<Match> matchQuestionList) {
        this.matchQuestionList = matchQuestionList;
    }

    public List<DescriptiveQuestionList> getDescriptiveQuestions() {
        return descriptiveQuestions;
    }

    public void setDescriptiveQuestions(List<DescriptiveQuestionList> descriptiveQuestions) {
        this.descriptiveQuestions = descriptiveQuestions;
    }

    public Boolean getAllowMediaQuestion() {
        return allowMediaQuestion;
    }

    public void setAllowMediaQuestion(Boolean allowMediaQuestion) {
        this.allowMediaQuestion = allowMediaQuestion;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionMediaPath() {
        return questionMediaPath;
    }

    public void setQuestionMediaPath(String questionMediaPath) {
        this.questionMediaPath = questionMediaPath;
    }

    public Boolean getAllowMediaAnswer() {
        return allowMediaAnswer;
    }

    public void setAllowMediaAnswer(Boolean allowMediaAnswer) {
        this.allowMediaAnswer = allowMediaAnswer;
    }

    public String getDescriptiveAnswer() {
        return descriptiveAnswer;
    }

    public void setDescriptiveAnswer(String descriptiveAnswer) {
        this.descriptiveAnswer = descriptiveAnswer;
    }

    /**
     * Stores every list by reference, so the caller and this question share the same list objects.
     * A null argument simply leaves that field null.
     */
    public QuizQuestion(String id, String description, String shortName, boolean multipleCorrectAnswer, List<QuizQuestionAnswer> answerList, List<String> selectedAnswerList, List<Match> matchQuestionList, List<Match> matchAnswerList, List<DescriptiveQuestionList> descriptiveQuestions) {
        this.id = id;
        this.description = description;
        this.shortName = shortName;
        this.multipleCorrectAnswer = multipleCorrectAnswer;
        this.answerList = answerList;
        this.selectedAnswerList = selectedAnswerList;
        this.matchQuestionList = matchQuestionList;
        this.matchAnswerList = matchAnswerList;
        this.descriptiveQuestions = descriptiveQuestions;
    }

    public  Boolean getReviewMark(){
        return reviewMark;
    }
    public void setReviewMark(Boolean reviewMark){
        this.reviewMark =  reviewMark;
    }
}
