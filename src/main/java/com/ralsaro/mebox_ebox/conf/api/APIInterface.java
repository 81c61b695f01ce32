/*
 * Declares the server's endpoints as Retrofit methods, each a POST on a path relative to the
 * client's base URL, with the decoded reply delivered as an RxJava Single. Most are form-encoded,
 * sending named fields or a map of fields; the rest post an empty body or put an id into the path.
 * Where a result is wrapped in Response the caller can read the HTTP status, such as the 400
 * ResponseInterceptor produces on a timeout, while the bare types make the Single fail on any
 * non-2xx status.
 */
package com.ralsaro.mebox_ebox.conf.api;

import com.ralsaro.mebox_ebox.dataobject.ActivityScheduleDay;
import com.ralsaro.mebox_ebox.dataobject.AllCourses;
import com.ralsaro.mebox_ebox.dataobject.AmphiSessionAttempt;
import com.ralsaro.mebox_ebox.dataobject.AttemptCodeResponse;
import com.ralsaro.mebox_ebox.dataobject.Certification;
import com.ralsaro.mebox_ebox.dataobject.CheckSessionPage;
import com.ralsaro.mebox_ebox.dataobject.Course;
import com.ralsaro.mebox_ebox.dataobject.FinishSession;
import com.ralsaro.mebox_ebox.dataobject.GotoSection;
import com.ralsaro.mebox_ebox.dataobject.GotoSession;
import com.ralsaro.mebox_ebox.dataobject.IQuiz;
import com.ralsaro.mebox_ebox.dataobject.Instruction;
import com.ralsaro.mebox_ebox.dataobject.LearnersDashBoard;
import com.ralsaro.mebox_ebox.dataobject.LiveAssessment;
import com.ralsaro.mebox_ebox.dataobject.MyPerformance;
import com.ralsaro.mebox_ebox.dataobject.Notification;
import com.ralsaro.mebox_ebox.dataobject.OnlineDegree;
import com.ralsaro.mebox_ebox.dataobject.OnlineTrack;
import com.ralsaro.mebox_ebox.dataobject.PFile;
import com.ralsaro.mebox_ebox.dataobject.ResponseHeader;
import com.ralsaro.mebox_ebox.dataobject.SectionNavigation;
import com.ralsaro.mebox_ebox.dataobject.Session;
import com.ralsaro.mebox_ebox.dataobject.TutoringBatch;
import com.ralsaro.mebox_ebox.dataobject.TutoringClass;
import com.ralsaro.mebox_ebox.dataobject.User;
import com.ralsaro.mebox_ebox.dataobject.VersionInfo;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface APIInterface {

    /**
     * The registration field is regCode here but regcode in socialLogin below, so the two form
     * keys are not interchangeable.
     */
    @FormUrlEncoded
    @POST("user/login")
    Single<User> login(@Field("username") String username, @Field("password") String password
            ,@Field("regCode") String regcode);

    @FormUrlEncoded
    @POST("loginSSO/socialLogin")
    Single<User> socialLogin(@Field("regcode") String regcode, @Field("name") String name,
                             @Field("email") String email, @Field("fbUniqueId") String fbUniqueId,
                             @Field("mode") String mode);

    @POST("course/unassignedCourse")
    Single<List<AllCourses>> GetCourses();


    @POST("course/unassignedDegree")
    Single<List<OnlineDegree>> GetPrograms();

    @POST("course/unassignedRoleBasedCourse")
    Single<List<OnlineTrack>> GetTracks();

    @FormUrlEncoded
    @POST("user/updateSecretQuestion")
    Single< Map<String,String>> updateSecretQuestion(@Field("answer") String ans,@Field("question") String quest);

    @FormUrlEncoded
    @POST(" amphiSession/checkSessionControlPage")
    Single<CheckSessionPage> checkSessionPageEnabled(@Field("sessionId") String sesId,
                                                     @Field("compId") String cMId);


    /**
     * Same path as courseTab below, but decoded here straight into a LearnersDashBoard object.
     */
    @FormUrlEncoded
    @POST("course/coursetabs")
    Single<LearnersDashBoard> LearnersCourseTab(@Field("isMobileUser") String isMobileuser);

    /**
     * The Response wrapper lets callers check code() first, since body() is null when the status
     * is not 2xx.
     */
    @FormUrlEncoded
    @POST("course/coursetabs")
    Single<Response<List<Course>>> courseTab(@Field("isMobileUser") String isMobileuser);

    @FormUrlEncoded
    @POST("course/show")
    Single<Response<List<com.ralsaro.mebox_ebox.dataobject.Module>>> moduleTask(@Field("id") String id);

    @FormUrlEncoded
    @POST("course/showSessionList")
    Single<Response<List<Session>>> sessionTask(@Field("id") String id);

    /**
     * Overloaded with the next method on the same path: this one posts an empty body, the other
     * sends a sessionid field.
     */
    @POST("course/obtainAssesmentForAllCourse")
    Single<Response<List<LiveAssessment>>> liveAssessmentTask();

    @FormUrlEncoded
    @POST("course/obtainAssesmentForAllCourse")
    Single<Response<List<LiveAssessment>>> liveAssessmentTask(@Field("sessionid") String sessionid);

    @FormUrlEncoded
    @POST("course/showMyPerformanceJSON")
    Single<MyPerformance> myPerfomanceTask(@Field("cId") String cID);

    @FormUrlEncoded
    @POST("checkMobileVersion")
    Single<VersionInfo> checkMyVersion(@Field("time") String time);

    /**
     * The int versionCode is sent in its decimal string form, so 42 goes out as versionCode=42.
     */
    @FormUrlEncoded
    @POST("sendMailForMobile")
    Single<ResponseHeader> SendError(@Field("stackTrace") String stackTrace,
                                 @Field("versionCode") int versionCode);
    /**
     * A null argument drops its field from the body rather than sending an empty value.
     */
    @FormUrlEncoded
    @POST("notification/showAll")
    Single<Response<List<Notification>>> showAllNotification(@Field("systemGeneratedNotifications") String systemGeneratedNotifications
            ,@Field("courseId") String courseId,@Field("uniqueId")String uniqueId);

    /**
     * The field is systemGeneratedNotification, singular, unlike the plural key
     * showAllNotification sends, so the server receives different names.
     */
    @FormUrlEncoded
    @POST("notification/count")
    Single< Map<String,Integer>> notificationcount(@Field("systemGeneratedNotification") String systemGeneratedNotification,
                                                   @Field("courseId") String courseId, @Field("uniqueId") String uniqueId
            ,@Field("sessionId") String sessionId);


    @FormUrlEncoded
    @POST("amphiSession/gotoSection")
    Single< SectionNavigation> gotoSections(@FieldMap HashMap<String, Object> dataParams);


    @FormUrlEncoded
    @POST("course/obtainOnlineCreditCount")
    Single< Map<String,Integer>>obtainOnlineCreaditCount(@Field("sessionId") String id);

    @FormUrlEncoded
    @POST("course/obtainOnlineCourseCount")
    Single< Map<String,Integer>>onlineCourseCount(@Field("sessionId") String id);

    @FormUrlEncoded
    @POST("tutoring/onlineMobile")
    Single< String> onlinePurchase(@Field("referenceCode") String id);

    @FormUrlEncoded
    @POST("tutoring/obtainTutoringBatchesForUser")
    Single<Response<List<TutoringBatch>>> obtainTutoringBatchesForUser(@Field("sessionId") String id);

    @FormUrlEncoded
    @POST("course/checkEligibiltyForAssesment")
    Single<Map<String,String>> checkEligibiltyForAssesment(@Field("sesId") String sesId);

    @FormUrlEncoded
    @POST("tutoring/showTutoringBatchClassDetails")
    Single<Response<List<TutoringClass>>> showTutoringBatchClassDetails(@Field("userId") String userId,@Field("id") String id);

    /**
     * The parameter named userId goes out as the id field, whereas showTutoringBatchClassDetails
     * sends userId and id as separate fields.
     */
    @FormUrlEncoded
    @POST("tutoring/checkBatchTiming")
    Single< Map<String,String>> checkBatchTiming(@Field("id") String userId
            ,@Field("referenceCode") String refCode,@Field("cost") String cost);

    @FormUrlEncoded
    @POST("tutoring/assignUsersToBatch")
    Single<String> assignUsersToBatch(@Field("referenceCode") String refCode);

    @FormUrlEncoded
    @POST("course/assignUsersToSlot")
    Single<String> assignUsersToSlot(@Field("slotId") String slotId);

    /**
     * The workspace calls share the identifier field; createFile and deleteFile add type and
     * filePath, and renameFile sends newName instead of a type.
     */
    @FormUrlEncoded
    @POST("projectComponent/getProjectWorkspaceJSON")
    Single<ArrayList<PFile>> projectWorkSpace(@Field("identifier") String identifier);

    @FormUrlEncoded
    @POST("projectComponent/createFileJSON")
    Single<ResponseHeader> createFile(@Field("type")String type,
                                      @Field("filePath")String filePath,
                                      @Field("identifier")String ident
    );

    @FormUrlEncoded
    @POST("projectComponent/deleteFileJSON")
    Single<ResponseHeader> deleteFile(@Field("type")String type,
                                      @Field("filePath")String filePath,
                                      @Field("identifier")String ident
    );

    @FormUrlEncoded
    @POST("projectComponent/renameFileJSON")
    Single<ResponseHeader> renameFile(@Field("filePath")String filePath,
                                      @Field("newName")String newName,
                                      @Field("identifier")String ident
    );

    @FormUrlEncoded
    @POST("course/obtainCertificationForACourse")
    Single<Certification> obtainCertificationForACourse(@Field("id") String id);

    /**
     * Both password and reenterPassword are sent exactly as given; this method compares nothing
     * between them.
     */
    @FormUrlEncoded
    @POST("user/updatePassword")
            Single<Map<String,String>> changePassword(
                    @Field("username") String uname,
                    @Field("name") String name,
                    @Field("id") String id,
                    @Field("email") String email,
                    @Field("password") String pass,
                    @Field("reenterPassword") String repass
    );

    @FormUrlEncoded
    @POST("doubtThread/addDoubtThread")
    Single<String> addDoubtThread(@FieldMap HashMap<String,Object> dataParams);

    @POST("amphiSession/instructions/{id}")
    Single<Instruction> instructions( @Path("id") String assId);

    @POST("amphiSession/chooseCategory/{id}")
    Single<List<IQuiz>> chooseCategory(@Path("id") String sesId);


    /**
     * The form keys differ from the Java names: gotoSesId is sent as id and sesId as a.
     */
    @FormUrlEncoded
    @POST("amphiSession/checkSecretCode")
    Single<AttemptCodeResponse> verifySecretCode(
            @Field("id") String gotoSesId
            ,@Field("secretCode") String secretCode
            ,@Field("a") String sesId
    );




    /**
     * Same path as processSession further down; this variant sends the form map in the body, while
     * processSession posts an empty body with only the path id.
     */
    @FormUrlEncoded
    @POST("amphiSession/processSession/{id}")
    Single<AttemptCodeResponse> saveOnFinishAttempt(
            @Path("id") String id
            ,@FieldMap HashMap<String,Object> dataParams
    );
    /**
     * Takes a map of String values only, unlike the Object maps elsewhere, and reads the reply as
     * string keys mapped to Long values.
     */
    @FormUrlEncoded
    @POST("amphiSession/sessionRemainingTimeJSON")
    Single<Map<String,Long>>remainingTiming(@FieldMap HashMap<String,String> dataParams
    );

    @FormUrlEncoded
    @POST("questionnaire/saveAttempt")
    Single< String> saveAttempt(@FieldMap HashMap<String,Object> dataParams
    );

    @FormUrlEncoded
    @POST("quizAttempt/markForReview")
    Single< String> markForReview(@Field("mark") String mark,@Field("id") String val
            ,@Field("dummy") String dummy
    );


    /**
     * Path id plus form map, like saveOnFinishAttempt, but it targets finishSession and decodes
     * the reply into FinishSession.
     */
    @FormUrlEncoded
    @POST("amphiSession/finishSession/{id}")
    Single< FinishSession> finishAttempt(
            @Path("id") String id
            ,@FieldMap HashMap<String,Object> dataParams
    );

    /**
     * uID is sent as the userId field and aID as amphiSessionId.
     */
    @FormUrlEncoded
    @POST("amphiSession/hasSessionAttempt")
    Single<AmphiSessionAttempt> hasAttempt(
            @Field("userId") String uID
            ,@Field("amphiSessionId") String aID
    );
    /**
     * No body is sent; only the path id identifies the session, in contrast to the form-map
     * variant above.
     */
    @POST("amphiSession/processSession/{id}")
    Single<AttemptCodeResponse> processSession(@Path("id") String assId);


    @FormUrlEncoded
    @POST("course/closeCourse")
    Single<String> closePremiumCourse(@Field("id")String id,@Field("progId")String pid);

    @FormUrlEncoded
    @POST("user/mobileNotificationAcknowledgement")
    Single<ResponseHeader> NotificationStatus(@Field("delivered") String delivered,
                                              @Field("isRead") String IsRead);

    /**
     * nodeId is sent as the mId field, and the Response wrapper keeps the status visible to the
     * caller.
     */
    @FormUrlEncoded
    @POST("course/displayGroupedSessionsOnline")
    Single<Response<ArrayList<GotoSession>>> gotoSessions(@Field("mId") String nodeId);

    /**
     * Posts an empty body and takes the reply as a raw String rather than a decoded object.
     */
    @POST("lessonComponent/attemptMobile")
   Single< String> lessonComponent();

    @FormUrlEncoded
    @POST("amphiResource/attemptMobile")
    Single<String> webResourceComponent(@Field("resourceType")String stype);

    /**
     * The day, week and month schedule calls differ only in path; each sends dateString and op and
     * decodes the reply into ActivityScheduleDay.
     */
    @FormUrlEncoded
    @POST("course/activityScheduleDay")
    Single<ActivityScheduleDay> getDaySchedule(
            @Field("dateString")String dateString,
            @Field("op") String whichClass);

    @FormUrlEncoded
    @POST("course/activityScheduleWeek")
    Single<ActivityScheduleDay> getWeekSchedule(
            @Field("dateString")String dateString,
            @Field("op") String whichClass);

    @FormUrlEncoded
    @POST("course/activityScheduleMonth")
    Single<ActivityScheduleDay> getMonthSchedule(
            @Field("dateString")String dateString,
            @Field("op") String whichClass);

    /**
     * Sends sessionId as its only field and reads a name-to-count map, the same shape as the other
     * count endpoints above.
     */
    @FormUrlEncoded
    @POST("course/obtainSkillAndKnowledgeBasedProblemCountForAllCourses")
    Single< Map<String,Integer>> ObtainSkillAndKnowledgeBasedProblemCountForAllCourses(
            @Field("sessionId") String id);


}
