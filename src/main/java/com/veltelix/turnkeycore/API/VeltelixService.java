package com.veltelix.turnkeycore.API;

import com.veltelix.turnkeycore.Model.APIVersion;
import com.veltelix.turnkeycore.Model.AuthResult;
import com.veltelix.turnkeycore.Model.EmailLoginRequest;
import com.veltelix.turnkeycore.Model.FacebookLoginRequest;
import com.veltelix.turnkeycore.Model.GoogleLoginRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Endpoints that need no sign-in: the version check and the ways to sign in.
 */
public interface VeltelixService {

    @GET("version")
    Call<APIVersion> getAPIVersion();

    @POST("auth/email/login")
    Call<AuthResult> emailLogin(@Body EmailLoginRequest request);

    /**
     * The two parts of the verification link's path, /verify/{email}/{code}.
     */
    @POST("auth/email/verify/{email}/{code}")
    Call<AuthResult> emailVerify(@Path("email") String email, @Path("code") String code);

    @POST("auth/google/login")
    Call<AuthResult> googleLogin(@Body GoogleLoginRequest request);

    @POST("auth/facebook/login")
    Call<AuthResult> facebookLogin(@Body FacebookLoginRequest request);
}
