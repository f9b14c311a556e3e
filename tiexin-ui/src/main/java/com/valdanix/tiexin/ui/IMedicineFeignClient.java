/*
 * Declares the HTTP calls made to the zhsw-tiexin-webboot service for medicine lookups, which
 * Spring Cloud OpenFeign implements at runtime. When fallback handling is enabled, failed calls
 * are answered by IMedicineFallCallback instead.
 */
package com.valdanix.tiexin.ui;

import com.valdanix.cloud.zhsw.tiexin.dto.RestResponse;
import com.valdanix.cloud.zhsw.tiexin.dto.response.MedicineConcentrationConfigurationDTO;
import com.valdanix.cloud.zhsw.tiexin.dto.response.MedicineManagementDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "zhsw-tiexin-webboot", path = "/cloud/zhsw-tiexin", fallback =
        IMedicineFallCallback.class)
public interface IMedicineFeignClient {


    /**
     * The client path prefixes this mapping, so a call becomes GET
     * /cloud/zhsw-tiexin/api/medicineConcentrationConfiguration/getByMedicineName?medicineName=value.
     */
    @GetMapping(value = "/api/medicineConcentrationConfiguration/getByMedicineName")
    RestResponse<List<MedicineConcentrationConfigurationDTO>> getByMedicineConcentrationMedicineName(@RequestParam
                                                                                                             (value = "medicineName") String medicineName);

    /**
     * Sends the argument as query parameter name and expects a single medicine record back.
     */
    @GetMapping(value = "/api/medicineManagement/getByName")
    RestResponse<MedicineManagementDTO> getMedicineByName(@RequestParam(value = "name") String name);
}
