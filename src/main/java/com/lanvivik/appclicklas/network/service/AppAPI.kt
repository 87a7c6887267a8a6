/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method maps an HTTP verb and
 * path to a Call whose reply is decoded into a bean from the network.bean package, or is left raw
 * as ResponseBody for file downloads. Each call sends a request bean, path segment or query values
 * and gets one response type back, and the interface keeps no state between calls. Only getMenu
 * sets a Cookie header explicitly, taken from its argument. The market and SOP downloads take an
 * Int id in the path, while their getters return a FileIdResponse.
 */
package com.lanvivik.appclicklas.network.service

import com.lanvivik.appclicklas.network.bean.ApprovalReproveRequest
import com.lanvivik.appclicklas.network.bean.ApprovalsFilterResponse
import com.lanvivik.appclicklas.network.bean.BadgeRequest
import com.lanvivik.appclicklas.network.bean.BadgeResponse
import com.lanvivik.appclicklas.network.bean.BankDataRequest
import com.lanvivik.appclicklas.network.bean.BankDataResponse
import com.lanvivik.appclicklas.network.bean.BaseResponse
import com.lanvivik.appclicklas.network.bean.CancelRequest
import com.lanvivik.appclicklas.network.bean.CityResponse
import com.lanvivik.appclicklas.network.bean.CoursesResponse
import com.lanvivik.appclicklas.network.bean.DateRequest
import com.lanvivik.appclicklas.network.bean.DependentResquest
import com.lanvivik.appclicklas.network.bean.DependentsResponse
import com.lanvivik.appclicklas.network.bean.DistributorResponse
import com.lanvivik.appclicklas.network.bean.DocumentResponse
import com.lanvivik.appclicklas.network.bean.EditSocialWorkRequest
import com.lanvivik.appclicklas.network.bean.EditSocialWorkResponseWorks
import com.lanvivik.appclicklas.network.bean.EmployeeDataResponse
import com.lanvivik.appclicklas.network.bean.EmployeeRequest
import com.lanvivik.appclicklas.network.bean.FileIdResponse
import com.lanvivik.appclicklas.network.bean.ImageProfileRequest
import com.lanvivik.appclicklas.network.bean.InstitutionRequest
import com.lanvivik.appclicklas.network.bean.LifeInsuranceResponse
import com.lanvivik.appclicklas.network.bean.LoginRequest
import com.lanvivik.appclicklas.network.bean.LoginResponse
import com.lanvivik.appclicklas.network.bean.MarkAsReadRequest
import com.lanvivik.appclicklas.network.bean.Meal
import com.lanvivik.appclicklas.network.bean.MenuResponse
import com.lanvivik.appclicklas.network.bean.MonthlyConsumptionRequest
import com.lanvivik.appclicklas.network.bean.MonthlyConsumptionResponse
import com.lanvivik.appclicklas.network.bean.NewCourseRequest
import com.lanvivik.appclicklas.network.bean.NotificationResponse
import com.lanvivik.appclicklas.network.bean.OptionVacationRequest
import com.lanvivik.appclicklas.network.bean.OptionVacationResponse
import com.lanvivik.appclicklas.network.bean.PendingApprovalInfoResponse
import com.lanvivik.appclicklas.network.bean.PendingApprovalResponse
import com.lanvivik.appclicklas.network.bean.PersonalDataResponse
import com.lanvivik.appclicklas.network.bean.RequestApprovalResponse
import com.lanvivik.appclicklas.network.bean.SendDocumentRequest
import com.lanvivik.appclicklas.network.bean.ServerResponse
import com.lanvivik.appclicklas.network.bean.SimpleResponse
import com.lanvivik.appclicklas.network.bean.SocialWorkResponse
import com.lanvivik.appclicklas.network.bean.Transport
import com.lanvivik.appclicklas.network.bean.URLSSOResponse
import com.lanvivik.appclicklas.network.bean.UpdateCourseRequest
import com.lanvivik.appclicklas.network.bean.VacationResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit.create generates the implementation. Every method returns a Call that does nothing
 * until execute or enqueue is called, and each Call runs only once, so a retry needs clone().
 */
interface AppAPI {

    /**
     * The three login paths have no leading slash, so Retrofit resolves them under the base URL's
     * own path, while the slash-rooted paths below resolve from the host root. For example, a base
     * URL ending in /app/ puts this call at /app/mobile/login/login-password but getMenu at
     * /mobile/menu/get.
     */
    @POST("mobile/login/login-password")
    fun validateToken(@Body loginRequest: LoginRequest): Call<LoginResponse>

    /**
     * Posts the same LoginRequest type as the other logins but returns Call<Any>, so the reply
     * stays untyped and has no LoginResponse fields to read.
     */
    @POST("mobile/login/password-send")
    fun loginToken(@Body loginRequest: LoginRequest): Call<Any>

    /**
     * Uses the same body and response types as validateToken; only the endpoint differs, and it is
     * also relative to the base URL's path.
     */
    @POST("mobile/login/login")
    fun loginDocument(@Body loginRequest: LoginRequest): Call<LoginResponse>

    //Menu Request
    @GET("/mobile/menu/get")
    fun getMenu(@Header("Cookie") cookie: String): Call<MenuResponse>

    @GET("/mobile/benefits/getMonthlyConsumption")
    fun getMonthlyConsumption(): Call<MonthlyConsumptionResponse>

    /**
     * The file id and country are fixed in the path, so these downloads take no arguments. The raw
     * ResponseBody comes back undecoded and must be read or closed by the caller to release the
     * connection.
     */
    @GET("/mobile/benefits/downloadDristributorFile/2393?country=AR")
    fun downloadDistributor(): Call<ResponseBody>

    @GET("/mobile/benefits/downloadHealthInsuranceFile/476?country=AR")
    fun downloadLifeInsurance(): Call<ResponseBody>

    /**
     * The file key and the path query are constant, so every call fetches the same resource; only
     * the key differs from downloadFamilyProgram.
     */
    @GET("/mobile/files/download/2336575F-0958-4A7B-8776-E3965A583FF8?country=AR&path=informacao")
    fun downloadNurseryRefund(): Call<ResponseBody>

    @GET("/mobile/files/download/CDE31F67-D12B-47C0-9AC0-1A3964BFE857?country=AR&path=informacao")
    fun downloadFamilyProgram(): Call<ResponseBody>

    /**
     * Both barcode downloads share one endpoint and differ only in the typeBarcode value fixed in
     * the path: Consumption here and Birthday next.
     */
    @GET("/mobile/benefits/downloadBarcodeFile?country=AR&typeBarcode=Consumption")
    fun downloadConsumoMensualFile(): Call<ResponseBody>

    @GET("/mobile/benefits/downloadBarcodeFile?country=AR&typeBarcode=Birthday")
    fun downloadCumpleanosFile():Call<ResponseBody>

    //Meals requests
    @POST("/mobile/benefits/generateMealPDF")
    fun generateMealPDF(@Body dateRequest: DateRequest): Call<ResponseBody>

    /**
     * Shares DateRequest with generateMealPDF and getUserTransport. Here the reply decodes into an
     * ArrayList of Meal, whereas transports come back as a List.
     */
    @POST("/mobile/benefits/getUserMeal")
    fun getUserMeal(@Body dateRequest: DateRequest): Call<ArrayList<Meal>>

    @POST("/mobile/benefits/getUserTransport")
    fun getUserTransport(@Body dateRequest: DateRequest): Call<List<Transport>>

    @GET("/mobile/benefits/getMarketFile")
    fun getSMKFileId(): Call<FileIdResponse>

    /**
     * The id fills the {id} segment while country stays fixed; for example, id 12 requests
     * /mobile/benefits/downloadMarketFile/12?country=AR.
     */
    @GET("/mobile/benefits/downloadMarketFile/{id}?country=AR")
    fun downloadSmkFile(@Path("id") id: Int): Call<ResponseBody>

    @GET("/mobile/benefits/getSOPFile")
    fun getSopFileId(): Call<FileIdResponse>

    /**
     * Follows the same pattern as downloadSmkFile, under downloadSOPFile.
     */
    @GET("/mobile/benefits/downloadSOPFile/{id}?country=AR")
    fun downloadSopFile(@Path("id") id: Int): Call<ResponseBody>

    //Document
    @GET("/mobile/document/user")
    fun getDocumentsUser(): Call<MutableList<DocumentResponse>>

    /**
     * Posts a SendDocumentRequest and gets a ServerResponse back, the reply type shared by many
     * write calls in this interface.
     */
    @POST("/mobile/document/create")
    fun createDocument(@Body document: SendDocumentRequest): Call<ServerResponse>

    //Vacation
    @GET("/mobile/vacation/get")
    fun getVacationData() : Call<VacationResponse>

    /**
     * Unlike most write calls here, vacation creation replies with its own OptionVacationResponse
     * rather than ServerResponse.
     */
    @POST("/mobile/vacation/create")
    fun createVacation(@Body optionVacationRequest: OptionVacationRequest) : Call<OptionVacationResponse>

    //Bank Account
    @GET("/mobile/bank")
    fun getBankData(): Call<BankDataResponse>

    /**
     * Bank writes go to /mobile/bank/create; this interface has no separate update path for bank
     * data.
     */
    @POST("/mobile/bank/create")
    fun updateBankData(@Body bankData: BankDataRequest): Call<ServerResponse>

    //Personal Data
    @GET("/mobile/personalData/get")
    fun getPersonalData(): Call<PersonalDataResponse>

    @POST("/mobile/personalData/create")
    fun updatePersonalData(@Body employee: EmployeeRequest): Call<ServerResponse>

    /**
     * Goes under /api rather than /mobile and sends postalCode as the cep query value, so
     * postalCode 1000 becomes getCity?cep=1000. The reply is a list, which can hold several
     * cities.
     */
    @GET("/api/personalData/getCity")
    fun getCity(@Query("cep") postalCode: String): Call<List<CityResponse>>

    /**
     * Reads the profile from a different path than getPersonalData and uses its own
     * EmployeeDataResponse type.
     */
    @GET("/mobile/personalData/user/profile")
    fun getEmployeeData(): Call<EmployeeDataResponse>

    //Educacao
    @GET("/mobile/education/usuario/cursos")
    fun getCourses():Call<CoursesResponse>

    @POST("/mobile/education/create")
    fun includeEducation(@Body cousersRequest: NewCourseRequest):Call<ServerResponse>

    @POST("/mobile/education/update")
    fun updateEducation(@Body updateCourseRequest: UpdateCourseRequest):Call<ServerResponse>

    /**
     * The map is sent as the request body, so the caller chooses its keys; deleteDependets uses
     * the same shape.
     */
    @POST("/mobile/education/delete")
    fun deleteEducation(@Body params: Map<String, String>): Call<ServerResponse>

    @POST("/mobile/education/institution/request")
    fun includeInstiution(@Body institutionRequest: InstitutionRequest): Call<ServerResponse>

    //Solicitation Request Approval
    @GET("/mobile/request/list")
    fun getRequestApprovalList(
            @Query("page") page: Int,
            @Query("requestTypeId") requestTypeId : String,
            @Query("status") statusId: String
    ) : Call<RequestApprovalResponse>

    /**
     * Sends requestId as a query value under /mobile/solicitation, unlike the /mobile/request
     * paths around it.
     */
    @GET("/mobile/solicitation/get-request")
    fun getPendingApprovalInfos(
            @Query("requestId") requestId: String
    ) : Call<PendingApprovalInfoResponse>

    @GET("/mobile/request/filters")
    fun getTypeFilter(): Call<ApprovalsFilterResponse>

    /**
     * Paged like getRequestApprovalList: page and the three strings become query values, so page 1
     * appends page=1&requestTypeId=...&employeeName=...&requesterName=.... All parameters are
     * non-null, so every key is always present in the query.
     */
    @GET("/mobile/request/pending/list")
    fun getPendingApprovalsList(
            @Query("page") page: Int,
            @Query("requestTypeId") requestTypeId: String,
            @Query("employeeName") employeeName: String,
            @Query("requesterName") requesterName: String
    ): Call<PendingApprovalResponse>

    /**
     * Approve, reprove and cancel all post to /api/Workflow and return Call<Any>, so no typed
     * reply fields are available.
     */
    @POST("/api/Workflow/approve")
    fun fetchApproveRequest(@Body request: ApprovalReproveRequest): Call<Any>

    @POST("/api/Workflow/reprove")
    fun fetchReproveRequest(@Body request: ApprovalReproveRequest): Call<Any>

    /**
     * Takes a CancelRequest, whereas approve and reprove share ApprovalReproveRequest.
     */
    @POST("/api/Workflow/cancel")
    fun fetchCancelRequest(@Body request: CancelRequest): Call<Any>

    // Social Work
    @GET("/mobile/benefits/getSocialWork")
    fun getSocialWork(): Call<SocialWorkResponse>

    /**
     * Replies with BaseResponse, as createDistributorRequest does.
     */
    @POST("/mobile/benefits/createSocialWorkRequest")
    fun createSocialWorkRequest(@Body socialWorkRequest: EditSocialWorkRequest): Call<BaseResponse>

    @GET("/mobile/benefits/getWorks")
    fun getWorks(): Call<EditSocialWorkResponseWorks>

    @GET("/mobile/benefits/downloadSocialWork?")
    fun downloadSocialWork(@Query("country") country: String, @Query("type") type: String): Call<ResponseBody>

    // Distributor
    @GET("/mobile/benefits/getDistributorData")
    fun getDistributorData(): Call<DistributorResponse>

    /**
     * Sends id as the distribuidorId query value on a GET; for example, id 7 requests
     * createDistributorRequest?distribuidorId=7.
     */
    @GET("/mobile/benefits/createDistributorRequest")
    fun createDistributorRequest(@Query("distribuidorId") id: Int): Call<BaseResponse>

    @GET
    fun downloadFileWithUrl(@Url url: String): Call<ResponseBody>

    @GET("/mobile/benefits/getLifeInsurance")
    fun getLifeInsurance(): Call<LifeInsuranceResponse>

    // Notifications
    @GET("/mobile/notification/get")
    fun getNotifications(@Query("last") last: Int): Call<NotificationResponse>

    /**
     * Call<Void> makes Retrofit skip decoding, so a successful response yields a null body and
     * only the status code matters.
     */
    @POST("/mobile/notification/markAsRead")
    fun markAsRead(@Body request: MarkAsReadRequest): Call<Void>

    /**
     * The path has a leading slash and a fixed origin=mobile query, so it resolves from the host
     * root without the /mobile prefix used elsewhere.
     */
    @GET("/login-sso?origin=mobile")
    fun getURLSSO(): Call<URLSSOResponse>


    //Dependents
    @GET("/mobile/parentship/getWithStaticContent")
    fun getDependents() : Call<DependentsResponse>

    @POST("/mobile/parentship/create")
    fun includeDependents(@Body dependentResquest: DependentResquest): Call<ServerResponse>

    /**
     * Include and update post the same DependentResquest type to different endpoints, so only the
     * path tells the server which action to take.
     */
    @POST("/mobile/parentship/createUpdate")
    fun updateDependents(@Body dependentResquest: DependentResquest): Call<ServerResponse>

    @POST("/mobile/parentship/createDelete")
    fun deleteDependets(@Body params: Map<String, String>): Call<ServerResponse>

    // Key Developer
    @POST("/mobile/login/login-aceite")
    fun loginDeveloper(@Body loginRequest: LoginRequest): Call<LoginResponse>

    // Avatar
    @GET("/mobile/personalData/getAvatar")
    fun getAvatar(): Call<ResponseBody>

    /**
     * Posts an ImageProfileRequest, while getAvatar above returns the image as a raw ResponseBody.
     */
    @POST("/mobile/personalData/updateAvatar")
    fun updateAvatar(@Body imageProfileRequest: ImageProfileRequest): Call<ServerResponse>

    // Badge
    @GET("/mobile/badge/getReason")
    fun getReasons(): Call<BadgeResponse>

    /**
     * Posts a BadgeRequest and decodes the outcome into ServerResponse, while getReasons above
     * reads a BadgeResponse from a separate path.
     */
    @POST("/mobile/badge/createRequest")
    fun sendRequestBadge(@Body badgeRequest: BadgeRequest): Call<ServerResponse>

    // Monthly consumption
    @POST("/mobile/benefits/createMonthlyConsumption")
    fun createMonthlyConsumption(@Body request: MonthlyConsumptionRequest): Call<SimpleResponse>
}
