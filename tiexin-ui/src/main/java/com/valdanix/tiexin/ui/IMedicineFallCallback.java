/*
 * Supplies fallback answers for the medicine Feign client: each method ignores its argument and
 * returns the same inherited callbackResult without reaching the remote service.
 */
package com.valdanix.tiexin.ui;

import com.valdanix.cloud.zhsw.tiexin.dto.RestResponse;
import com.valdanix.cloud.zhsw.tiexin.dto.response.MedicineConcentrationConfigurationDTO;
import com.valdanix.cloud.zhsw.tiexin.dto.response.MedicineManagementDTO;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean because Feign looks the fallback class up in the application
 * context.
 */
@Component
public class IMedicineFallCallback extends AbstractClientCallback implements IMedicineFeignClient {

    @Override
    public RestResponse<List<MedicineConcentrationConfigurationDTO>> getByMedicineConcentrationMedicineName(String medicineName) {
        return callbackResult;
    }

    @Override
    public RestResponse<MedicineManagementDTO> getMedicineByName(String name) {
        return callbackResult;
    }
}
