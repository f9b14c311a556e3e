// Stand-in: the data behind the in-process stand-ins of the outside services (platform SDK and sibling services).
package com.valdanix.stub;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdanix.cloud.sdk.api.dto.ums.UserPermissionDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.jinyuan.equipment.api.DosingAbnormalRecordListRes;
import com.valdanix.jinyuan.equipment.api.VideoBindInfoRes;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.Data;

import org.springframework.core.io.Resource;

/**
 * 桩数据：启动时从 JSON 文件（属性 stubs.data-file）读入一次。各列表可在测试中增删。
 * <p>JSON 键：
 * <ul>
 * <li>tenantId: 数据所属租户；行上没有 tenantId 的都属于它</li>
 * <li>facilities[]: id, code, name, typeCode (MiningArea | ProductionLine | ProcessUnit), manageUnitId,
 *     tenantId (可选), dataJson (产线 {MiningAreaId}, 工艺单元 {ProductionLineId})</li>
 * <li>instruments[]: id, code, name, type (InstrumentTypeEnum), processUnitId, instrumentUnit, realValue (实时值文本)；
 *     产线、矿区由工艺单元上溯</li>
 * <li>equipment[]: id, code, name, processUnitId（产线、矿区同上）</li>
 * <li>videoBindings[]: id, videoId, videoName, channelNum, channelId, playUrl, location, miningAreaId, productLineId, processUnitId</li>
 * <li>configurationDiagrams: { 组态图 id: [设备/仪表编码] }</li>
 * <li>roles[]: id, code, name</li>
 * <li>users[]: id, staffId, tenantId, name, phone, roleIds[]</li>
 * <li>permissions[]: userId, permissionScope (ALL | DEPT_ORG), deptOrgIds[]</li>
 * <li>schedules[]: tenantId (可选), miningAreaId, productLineId, date (yyyy-MM-dd，可选：无则每天), staffIds[]；
 *     矿区/产线为空的排班对任意矿区/产线有效</li>
 * <li>dosingAbnormalRecords[]: id, deviceCode, exceptionMessage, occurLocation, occurTime (yyyy-MM-ddTHH:mm:ss),
 *     miningAreaId, productLineId, processUnitId, handleStatus (0 未处理, 1 已处理)</li>
 * </ul>
 */
@Data
public class StubData {

    public static final String MINING_AREA_ID = "MiningAreaId";

    public static final String PRODUCTION_LINE_ID = "ProductionLineId";

    private static final ObjectMapper READER = new ObjectMapper().findAndRegisterModules();

    private static final ObjectMapper COPIER = new ObjectMapper().findAndRegisterModules()
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    private String tenantId;

    private List<Facility> facilities = new ArrayList<>();

    private List<Instrument> instruments = new ArrayList<>();

    private List<Equipment> equipment = new ArrayList<>();

    private List<VideoBindInfoRes> videoBindings = new ArrayList<>();

    private Map<Long, List<String>> configurationDiagrams = new LinkedHashMap<>();

    private List<Role> roles = new ArrayList<>();

    private List<UserStaffDetailDTO> users = new ArrayList<>();

    private List<UserPermissionDTO> permissions = new ArrayList<>();

    private List<Schedule> schedules = new ArrayList<>();

    private List<DosingAbnormalRecordListRes> dosingAbnormalRecords = new ArrayList<>();

    @Data
    public static class Facility {
        private String id;
        private String code;
        private String name;
        private String typeCode;
        private String manageUnitId;
        private String tenantId;
        private Map<String, Object> dataJson;
    }

    @Data
    public static class Instrument {
        private Long id;
        private String code;
        private String name;
        private Integer type;
        private String processUnitId;
        private String instrumentUnit;
        private String realValue;
    }

    @Data
    public static class Equipment {
        private Long id;
        private String code;
        private String name;
        private String processUnitId;
    }

    @Data
    public static class Role {
        private String id;
        private String code;
        private String name;
    }

    @Data
    public static class Schedule {
        private String tenantId;
        private String miningAreaId;
        private String productLineId;
        private String date;
        private List<String> staffIds;
    }

    /** 读入数据文件。 */
    public static StubData load(Resource resource) {
        try (InputStream in = resource.getInputStream()) {
            return READER.readValue(in, StubData.class);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read stub data " + resource.getDescription(), e);
        }
    }

    /** 深拷贝为目标类型（多余字段丢弃），调用方改动返回值不影响数据。 */
    public static <T> T copy(Object source, Class<T> type) {
        return source == null ? null : COPIER.convertValue(source, type);
    }

    /** 行是否属于该租户：行无租户时取数据的租户。 */
    public boolean belongsTo(String rowTenantId, String tenantId) {
        return tenantId != null && tenantId.equals(rowTenantId != null ? rowTenantId : this.tenantId);
    }

    /** 按 id 找设施，找不到为 null。 */
    public Facility facility(String id) {
        if (id == null) {
            return null;
        }
        return facilities.stream().filter(f -> id.equals(f.getId())).findFirst().orElse(null);
    }

    /** 设施 dataJson 中的上级 id。 */
    public static String parentId(Facility facility, String key) {
        if (facility == null || facility.getDataJson() == null) {
            return null;
        }
        return Objects.toString(facility.getDataJson().get(key), null);
    }

    /** 设施名称，找不到为 null。 */
    public String facilityName(String id) {
        Facility facility = facility(id);
        return facility == null ? null : facility.getName();
    }
}
