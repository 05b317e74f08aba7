package unified.vpn.sdk

class AuthConfigPatch : HydraConfigPatch {
    /**
     * Tranceport config, auth_string and hash params are used.
     * @param configOptions Hydra config options
     * @param credentials auth data from partner api
     */
    override fun apply(
        patchHelper: JsonPatchHelper,
        configOptions: HydraConfigOptions,
        credentials: PartnerApiCredentials
    ) {
        // The username goes to auth_string and the password to hash. Path segments are separated
        // by backslashes.
        patchHelper.patch("modules\\tranceport\\auth_string", credentials.username)
        patchHelper.patch("modules\\tranceport\\hash", credentials.password)
    }
}
