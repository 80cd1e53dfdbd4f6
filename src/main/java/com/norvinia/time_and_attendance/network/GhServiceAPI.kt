/*
 * Declares the backend HTTP calls that Retrofit turns into an implementation, each returning an
 * RxJava Single that emits the parsed body or fails with the call's error. Most calls send form
 * fields from a map, with the Authorization header value passed in per call. Calls marked @Url
 * take a full address from the caller in place of the base URL. Paths with a leading slash resolve
 * from the host root, others from the base URL path. With a base path of api/, mfa/check becomes
 * api/mfa/check, while /secure/mfa/verify drops api/.
 */
package com.norvinia.time_and_attendance.network

import io.reactivex.rxjava3.core.Single

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * Without it Kotlin emits wildcard generic types such as Map<String, ? extends String> for these
 * parameters, which Retrofit rejects when it builds the service.
 */
@JvmSuppressWildcards
interface GhServiceAPI {
    /**
     * Same path as resetPassword but without the leading slash, so the two resolve to different
     * URLs unless the base URL has no path.
     */
    @FormUrlEncoded
    @POST("auth/passwordresetrequest/format/json")
    fun sendHCMResetPasswordEmail(@FieldMap body: Map<String, String>): Single<RestResponse>

    /**
     * The caller's full URL replaces the base URL; the body comes back raw, unparsed.
     */
    @GET
    fun downloadHtml(@Url str: String, @Header("Authorization") str2: String): Single<ResponseBody>

    @FormUrlEncoded
    @POST("/get/user/data/")
    fun getEmployeeData(@FieldMap body: Map<String, String>, @Header("Authorization") str: String): Single<RestResponse>

    /**
     * Sends x-idptoken instead of Authorization and expects a JSON array of profiles.
     */
    @POST
    @FormUrlEncoded
    fun getESSProfile(@Url str: String, @Header("x-idptoken") str2: String, @FieldMap body: Map<String, String>): Single<List<RestESSResponse>>

    @GET
    fun getESSUserProfile(@Url str: String, @Header("Authorization") str2: String): Single<RestESSResponse>

    @GET
    fun getESSUserRoles(@Url str: String, @Header("Authorization") str2: String): Single<RestESSUserRolesResponse>

    /**
     * Retrofit throws while building the request if this map is null or holds a null value, so
     * callers must pass complete maps despite the nullable type.
     */
    @FormUrlEncoded
    @POST("/mobile/get/accesses")
    fun getEmployeeAccessData(@FieldMap body: Map<String, String?>?): Single<RestResponse>

    @FormUrlEncoded
    @POST("/mobile/user/profile/image")
    fun getProfileImage(@FieldMap body: Map<String, String>, @Header("Authorization") str: String): Single<RestResponse>

    /**
     * A null id makes Retrofit throw at call time; the id is URL-encoded into the path.
     */
    @FormUrlEncoded
    @POST("/ai/face/image/{id}")
    fun getEmployeeProfileImage(
        @Path("id") str1: String?,
        @FieldMap str2: Map<String, String>,
        @Header("Authorization") str: String
    ): Single<RestResponse>

    @FormUrlEncoded
    @POST("/secure/aws/sns-endpoint/create/")
    fun registerNotificationToken(@FieldMap body: Map<String, String>): Single<RestResponse>

    @FormUrlEncoded
    @POST("/secure/aws/sns-endpoint/delete/")
    fun unregisterNotificationToken(@FieldMap body: Map<String, String>): Single<RestResponse>

    @FormUrlEncoded
    @POST("/time/create/clock/location")
    fun updateLocation(@FieldMap body: Map<String, String>, @Header("Authorization") str: String): Single<RestResponse>

    @FormUrlEncoded
    @POST("/time/delete/clock/location/by/id")
    fun removeLocationById(@FieldMap body: Map<String, String>, @Header("Authorization") str: String): Single<RestResponse>

    @FormUrlEncoded
    @POST("/time/delete/clock/location/by/range")
    fun removeLocationsByRange(@FieldMap body: Map<String, String?>?, @Header("Authorization") str: String): Single<RestResponse>

    @FormUrlEncoded
    @POST("/secure/auth/mobile/")
    fun login(@FieldMap body: Map<String, String?>?): Single<RestResponse>

    @FormUrlEncoded
    @POST("/auth/passwordresetrequest/format/json")
    fun resetPassword(@FieldMap body: Map<String, String>): Single<RestResponse>

    @FormUrlEncoded
    @POST("/employee/personalinfo/update")
    fun submitPersonInfoData(@FieldMap body: MutableMap<String, String>, @Header("Authorization") str: String): Single<RestResponse>

    /**
     * Shares its path with updatePunchDataWithFile, which sends a punch as multipart so files can
     * be attached.
     */
    @FormUrlEncoded
    @POST("/secure/time/employee/punch/")
    fun updatePunchData(@FieldMap body: Map<String, String?>?, @Header("Authorization") str: String): Single<RestResponse>

    @FormUrlEncoded
    @POST("/time/punch/upload")
    fun uploadPunches(@FieldMap body: Map<String, String?>?): Single<RestResponse>

    @FormUrlEncoded
    @POST("mfa/check")
    fun checkTAMFA(@FieldMap body: Map<String, String?>?): Single<RestResponse>

    /**
     * Each MultipartBody.Part in files is added as its own part after the PartMap entries.
     */
    @Multipart
    @POST("/secure/time/employee/punch/")
    fun updatePunchDataWithFile(
        @PartMap body: Map<String, RequestBody>,
        @Part files: List<MultipartBody.Part>,
        @Header("Authorization") str2: String
    ): Single<RestResponse>

    @FormUrlEncoded
    @POST("b2c/check")
    fun checkMFA(@FieldMap body: Map<String, String?>?): Single<RestResponse>

    @FormUrlEncoded
    @POST("hcm/check")
    fun checkHCM(@FieldMap body: Map<String, String?>?): Single<RestResponse>

    @FormUrlEncoded
    @POST("/mobile/employee/newfeatureshown/update")
    fun setEmployeeNewFeatureShownFlag(
        @FieldMap body: Map<String, String?>?,
        @Header("Authorization") str: String?
    ): Single<RestResponse>

    @FormUrlEncoded
    @POST("/mobile/employer/newfeatureshown/update")
    fun setEmployerNewFeatureShownFlag(
        @FieldMap body: Map<String, String?>?,
        @Header("Authorization") str: String?
    ): Single<RestResponse>

    /**
     * A null Authorization value makes Retrofit leave the header out rather than send it empty.
     */
    @FormUrlEncoded
    @POST("/mobile/unread/message/count")
    fun getUnreadMessageCount(
        @FieldMap body: Map<String, String?>?,
        @Header("Authorization") str: String?
    ): Single<RestResponse>

    @FormUrlEncoded
    @POST("/secure/mfa/resend")
    fun resendCode(@FieldMap body: Map<String, String?>?): Single<RestResponse>

    @FormUrlEncoded
    @POST("/secure/mfa/verify")
    fun verifyCode(@FieldMap body: Map<String, String?>?): Single<RestResponse>

    /**
     * The only fixed-path GET here; it carries no body, just the header.
     */
    @GET("/mobile/server/time")
    fun getServerTime(@Header("Authorization") str: String?): Single<RestResponse>

    @FormUrlEncoded
    @POST("/mobile/reversegeolookup/")
    fun reverseGeoLookup(@FieldMap body: Map<String, String?>?, @Header("Authorization") str: String?): Single<RestResponse>

    @FormUrlEncoded
    @POST("/mobile/send/email")
    fun sendDebugEmail(@FieldMap body: Map<String, String?>?, @Header("Authorization") str: String?): Single<RestResponse>

    @FormUrlEncoded
    @POST("get-mobile-version-setting")
    fun getMobileVersionSettings(@FieldMap body: Map<String, String?>?): Single<RestResponse>

    /**
     * A null RequestBody or a null image part is left out of the multipart body rather than sent
     * empty.
     */
    @Multipart
    @POST("secure/company-employee/save-profile-image")
    fun updateProfileImage(
        @Part("company_employee_id") companyEmployeeId: RequestBody?,
        @Part("auth_company_employee_id") authCompanyEmployeeId: RequestBody?,
        @Part("x") x: RequestBody?,
        @Part("y") y: RequestBody?,
        @Part("w") w: RequestBody?,
        @Part("h") h: RequestBody?,
        @Part image: MultipartBody.Part?,
        @Header("Authorization") str: String?
    ): Single<RestResponse>

    /**
     * Posts to the same path as updateProfileImage, with the parts supplied by the caller as a
     * map.
     */
    @Multipart
    @POST("secure/company-employee/save-profile-image")
    fun deleteProfileImage(
        @PartMap body: Map<String, RequestBody>,
        @Header("Authorization") str: String?
    ): Single<RestResponse>
}
