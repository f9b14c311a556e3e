/*
 * Handles warning-push events once the publishing transaction commits, or straight away when no
 * transaction is active, since fallbackExecution is on. It loads push settings for the event's
 * source and one of its area, line or unit ids, and picks one setting. It then fills the setting's
 * message template from the event's fields and resolves the setting's role ids to phone numbers
 * and user ids. Phones get a DingTalk work notice and, if the setting enables it, an SMS. User
 * ids, plus today's scheduled staff when asked, get in-app messages. AI-sourced warnings pass a
 * level filter before each channel.
 */
package com.valdanix.tiexin.warning.scheduler;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.DatePattern;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IMcsService;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.jinyuan.equipment.api.EquipmentInfoDTO;
import com.valdanix.jinyuan.equipment.api.InstrumentInfoRes;
import com.valdanix.jinyuan.equipment.ui.IEquipmentFeignClient;
import com.valdanix.jinyuan.equipment.ui.IInstrumentFeignClient;
import com.valdanix.jinyuan.message.dto.MessageDTO;
import com.valdanix.jinyuan.message.enums.BusinessTypeEnum;
import com.valdanix.tiexin.warning.enums.CommonJudgeEnum;
import com.valdanix.jinyuan.message.enums.MsgContentTypeEnum;
import com.valdanix.jinyuan.schedule.ui.ICustomFormFeignClient;
import com.valdanix.tiexin.warning.domain.WarningPushSetting;
import com.valdanix.tiexin.warning.dto.NoticeTextDTO;
import com.valdanix.tiexin.warning.dto.response.BaseSelDTO;
import com.valdanix.tiexin.warning.dto.response.WarningMsgPushDTO;
import com.valdanix.tiexin.warning.enums.AiWarningLevelEnum;
import com.valdanix.tiexin.warning.enums.MesVariableEnum;
import com.valdanix.tiexin.warning.enums.MonitorObjectTypeEnum;
import com.valdanix.tiexin.warning.enums.OfflineTypeEnum;
import com.valdanix.tiexin.warning.enums.WarningSourceEnum;
import com.valdanix.tiexin.warning.manager.DingTalkService;
import com.valdanix.tiexin.warning.manager.MessageHelper;
import com.valdanix.tiexin.warning.manager.UmsManagerService;
import com.valdanix.tiexin.warning.service.WarningPushSettingService;

import jakarta.annotation.Resource;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.IterableUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.transaction.event.TransactionalEventListener;

/**
 * 创建预警短信监听事件
 */
@Slf4j
@Component
public class PushWarnListener {

    @Resource
    private WarningPushSettingService warningPushSettingService;

    @Resource
    private ICustomFormFeignClient customFormFeignClient;

    @Resource
    private IEquipmentFeignClient equipmentFeignClient;

    @Resource
    private IInstrumentFeignClient instrumentFeignClient;

    @Resource
    private UmsManagerService umsManagerService;

    @Resource
    private DingTalkService dingTalkService;

    @Resource
    private MessageHelper messageHelper;

    @Resource
    private IMcsService mcsService;

    /**
     * Tenant id from the UMS_TENANT_ID property; it is passed to the user, schedule and equipment
     * lookups below.
     */
    @Value("${UMS_TENANT_ID}")
    private String tenantId;

    /**
     * Place name searched for in the event location; when found, the SMS text is prefixed with it
     * in 【】 brackets.
     */
    private static final String MKQ = "青石岭";

    private static final String HLS = "白桦沟";

    /**
     * 处理预警推送事件：钉钉工作通知、站内消息和短信
     */
    @TransactionalEventListener(fallbackExecution = true, value = WarningMsgPushDTO.class)
    public void handleWarningMessageEvent(WarningMsgPushDTO event) {
        // The id used to look up settings depends on the source. Run-load-rate events with a
        // product line use productLineId, equipment-maintain events use miningAreaId, and all
        // others use processUnitId, including run-load-rate events without a product line.
        // getSetting matches that id against any of the three columns. event.getSource() must be
        // non-null because equals is called on it.
        List<WarningPushSetting> list;
        if (event.getSource().equals(WarningSourceEnum.RUN_LOAD_RATE.getType()) && StringUtils.isNotBlank(event.getProductLineId())) {
            list = getSetting(event.getSource(), event.getProductLineId());
        } else if (event.getSource().equals(WarningSourceEnum.EQUIPMENT_MAINTAIN.getType())) {
            list = getSetting(event.getSource(), event.getMiningAreaId());
        } else {
            list = getSetting(event.getSource(), event.getProcessUnitId());
        }

        if (CollUtil.isEmpty(list)) {
            return;
        }

        WarningPushSetting setting;

        // Equipment, monitor-data and offline settings must also match the device or level, so
        // they are filtered. Any other source takes the first row, and the query sets no ordering.
        if (event.getSource().equals(WarningSourceEnum.EQUIPMENT.getType()) || event.getSource().equals(WarningSourceEnum.MONITOR_DATA.getType()) || event.getSource().equals(WarningSourceEnum.OFFLINE.getType())) {
            setting = getValidWarningPushSetting(list, event);
        } else {
            setting = list.get(0);
        }
        // 如果没找到设置就不推送
        if (setting == null || setting.getRoleIds() == null) {
            return;
        }

        // The rendered text is built once and shared: it is the DingTalk body, the in-app message
        // title and the SMS body, which may get a place prefix.
        String msg = loadMes(setting.getPushContent(), event);

        // Role ids are stored comma-separated, for example "r1,r2" gives [r1, r2]; the same list
        // drives both the phone and the user-id lookups.
        List<String> roleIds = Arrays.asList(setting.getRoleIds().split(","));
        List<String> phones = umsManagerService.getUserPhonesByRoleIds(roleIds, tenantId);
        // 如果查到告警推送人则发送钉钉工作通知
        if (CollectionUtil.isNotEmpty(phones)) {
            // 发送钉钉信息
            NoticeTextDTO noticeTextDTO = new NoticeTextDTO();
            noticeTextDTO.setPhones(phones);
            noticeTextDTO.setMsg(msg);
            boolean isSend = false;
            // For AI warnings the DingTalk notice is gated by the setting's DingTalk AI levels;
            // every other source always sends.
            if (event.getSource().equals(WarningSourceEnum.AI.getType())) {
                // AI消息根据预警等级判断是否推送
                if (needAiToSend(event.getAiWarningLevelEnum(), setting.getDingTalkAiWarningLevels())) {
                    isSend = true;
                }
            } else {
                isSend = true;
            }
            if (isSend) {
                String body = dingTalkService.sendMessageToWorkNotice(noticeTextDTO);
                log.info("push warn data to platform,the message is {}：" + JSONObject.toJSONString(noticeTextDTO));
                log.info("工作通知返回结果为：{}", JSONObject.toJSONString(body));
            }
        }

        // The code below appends scheduled staff to this list, so the lookup must return a
        // modifiable list.
        List<String> userIds = umsManagerService.getUserIdByRoleIds(roleIds, tenantId);

        // 是否需要通知排班
        if (setting.getIsNotifySchedulePerson()) {
            // Staff ids scheduled today for the event's mining area and product line, with the
            // date formatted as yyyy-MM-dd.
            List<String> scheduleStaffIds = customFormFeignClient
                    .scheduleMemberRpc(tenantId, event.getMiningAreaId(),
                            event.getProductLineId(), LocalDate.now().format(DatePattern.NORM_DATE_FORMATTER)).getData();
            List<UserStaffDetailDTO> userStaffDetailDTOList = umsManagerService.usersByTenantId(tenantId);
            // Users sharing a staffId (or all lacking one) keep the first of them.
            Map<String, UserStaffDetailDTO> map = userStaffDetailDTOList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, Function.identity(), (first, other) -> first));
            if (CollUtil.isNotEmpty(scheduleStaffIds)) {
                // Scheduled staff ids are turned into user ids through the staff map, and ids not
                // in the map are skipped. For example, role users [u1, u2] with schedule [s9 → u2,
                // s7 unknown] become [u1, u2, u2], then [u1, u2] after distinct.
                for (String scheduleStaffId : scheduleStaffIds) {
                    if (map.containsKey(scheduleStaffId)) {
                        userIds.add(map.get(scheduleStaffId).getId());
                    }
                }
                // This drops the second entry of users who are both in a role and on the schedule,
                // so each gets one in-app message.
                userIds = userIds.stream().distinct().collect(Collectors.toList());
            }
        }
        if (CollUtil.isNotEmpty(userIds)) {
            boolean isSend = false;
            // The in-app gate for AI warnings uses the DingTalk AI levels as well, not a separate
            // setting.
            if (event.getSource().equals(WarningSourceEnum.AI.getType())) {
                // AI消息根据预警等级判断是否推送
                if (needAiToSend(event.getAiWarningLevelEnum(), setting.getDingTalkAiWarningLevels())) {
                    isSend = true;
                }
            } else {
                isSend = true;
            }
            if (isSend) {
              // The event name becomes each message's content and the event id its business id.
              sendMes(userIds, msg, event.getName(), event.getId());
            }
        }

        // 发送短信逻辑
        if (CollUtil.isNotEmpty(phones)) {
            // SMS goes only to the phones resolved from the roles; scheduled staff added above get
            // no SMS. It is sent only when isSms equals the YES code.
            String smsMsg = msg;

            if (setting.getIsSms().equals(CommonJudgeEnum.YES.getType())) {
                // 如果地址包含矿区名称，则添加标签
                if (StringUtils.isNotBlank(event.getLocation()) && event.getLocation().contains(MKQ)) {
                    smsMsg = String.format("【%s】%s", MKQ, msg);

                } else if (StringUtils.isNotBlank(event.getLocation()) && event.getLocation().contains(HLS)) {
                    smsMsg = String.format("【%s】%s", HLS, msg);
                }

                boolean isSend = false;
                if (event.getSource().equals(WarningSourceEnum.AI.getType())) {
                    // AI消息根据预警等级判断是否推送
                    if (needAiToSend(event.getAiWarningLevelEnum(), setting.getSmsAiWarningLevels())) {
                        isSend = true;
                    }
                } else {
                    isSend = true;
                }
                if (isSend) {
                    sendSms(phones, smsMsg);
                }
            }
        }
    }

    /**
     * 获取与事件匹配的推送配置
     */
    private WarningPushSetting getValidWarningPushSetting(List<WarningPushSetting> settings, WarningMsgPushDTO event) {
        // Returns the first setting in list order that matches, or null when none does. Every
        // candidate must have non-blank monitorObjects and the same processUnitId as the event.
        WarningPushSetting setting = null;
        if (event.getSource().equals(WarningSourceEnum.EQUIPMENT.getType()) || event.getSource().equals(WarningSourceEnum.OFFLINE.getType())) {
            for (WarningPushSetting warningPushSetting : settings) {

                if (!StringUtils.isBlank(warningPushSetting.getMonitorObjects()) && event.getProcessUnitId().equals(warningPushSetting.getProcessUnitId())) {
                    // A monitorObjects value equal to the ALL code matches any device under the
                    // unit. Otherwise the device is looked up by deviceCode and must appear in the
                    // comma list.
                    if (warningPushSetting.getMonitorObjects().equals(MonitorObjectTypeEnum.ALL.getType())) {
                        setting = warningPushSetting;
                        break;
                    } else {
                        String monitorObjectToken = "";
                        // Offline events for an instrument are looked up as instruments; every
                        // other offline or equipment event is looked up as equipment.
                        if (event.getSource().equals(WarningSourceEnum.OFFLINE.getType())
                                && event.getOfflineType().equals(OfflineTypeEnum.INSTRUMENT.getType())) {
                            // This remote lookup runs inside the loop, once for each candidate
                            // setting that reaches this branch.
                            RestResultDTO<List<InstrumentInfoRes>> res = instrumentFeignClient.queryInstrumentList(event.getDeviceCode(), null, null);
                            if (CollectionUtil.isEmpty(res.getData())) {
                                // If no device is found under this code, this setting cannot
                                // match, so the next one is tried.
                                continue;
                            }
                            InstrumentInfoRes instrumentInfoRes = IterableUtils.first(res.getData());
                            // The token is the INSTRUMENT type code followed directly by the first
                            // result's id; for id 42 it is that code and then "42". It must equal
                            // one of the setting's comma-separated entries.
                            monitorObjectToken = MonitorObjectTypeEnum.INSTRUMENT.getType() + instrumentInfoRes.getId();
                        } else {
                            RestResultDTO<List<EquipmentInfoDTO>> res = equipmentFeignClient.queryEquipmentInfoList(event.getDeviceCode(), null, null, null, tenantId);
                            if (CollectionUtil.isEmpty(res.getData())) {
                                continue;
                            }
                            EquipmentInfoDTO infoRes = IterableUtils.first(res.getData());
                            monitorObjectToken = MonitorObjectTypeEnum.EQUIPMENT.getType() + infoRes.getId();
                        }
                        List<String> monitorObjectList = Arrays.asList(warningPushSetting.getMonitorObjects().split(","));
                        if (monitorObjectList.contains(monitorObjectToken)) {
                            setting = warningPushSetting;
                            break;
                        }
                    }
                }
            }
        } else if (event.getSource().equals(WarningSourceEnum.MONITOR_DATA.getType())) {
            // Monitor-data settings must also have a warning level. They are checked against
            // instrument entries only.
            for (WarningPushSetting warningPushSetting : settings) {
                if (!StringUtils.isBlank(warningPushSetting.getMonitorObjects()) && StringUtils.isNotBlank(warningPushSetting.getMonitorValueWarningLevel())
                        && event.getProcessUnitId().equals(warningPushSetting.getProcessUnitId())) {
                    // The stored level must parse as an integer, or Integer.valueOf throws
                    // NumberFormatException.
                    Integer warningLevel = Integer.valueOf(warningPushSetting.getMonitorValueWarningLevel());
                    // A setting applies only to events whose level is at most its own. A setting
                    // level of 2 skips an event at level 3, but accepts an event at level 1 or 2.
                    if (warningLevel < event.getWarningLevel()) {
                        continue;
                    }
                    if (warningPushSetting.getMonitorObjects().equals(MonitorObjectTypeEnum.ALL.getType())) {
                        setting = warningPushSetting;
                        break;
                    } else {
                        RestResultDTO<List<InstrumentInfoRes>> res = instrumentFeignClient.queryInstrumentList(event.getDeviceCode(), null, null);
                        if (CollectionUtil.isEmpty(res.getData())) {
                            continue;
                        }
                        InstrumentInfoRes instrumentInfoRes = IterableUtils.first(res.getData());
                        List<String> monitorObjectList = Arrays.asList(warningPushSetting.getMonitorObjects().split(","));
                        if (monitorObjectList.contains(MonitorObjectTypeEnum.INSTRUMENT.getType() + instrumentInfoRes.getId())) {
                            setting = warningPushSetting;
                            break;
                        }
                    }
                }
            }
        }
        return setting;
    }

    /**
     * A null event level always sends. Otherwise the setting's Integer is expanded by
     * AiWarningLevelEnum.toLevelList, and the event is sent only if its level is in that list; an
     * empty list sends nothing.
     */
    private boolean needAiToSend(AiWarningLevelEnum aiWarningLevel, Integer aiWarningLevels) {
        if (aiWarningLevel == null) {
            return true;
        }
        List<AiWarningLevelEnum> aiWarningLevelList = AiWarningLevelEnum.toLevelList(aiWarningLevels);
        if (CollectionUtils.isNotEmpty(aiWarningLevelList)) {
            Set<AiWarningLevelEnum> aiWarningLevelSet = aiWarningLevelList.stream().collect(Collectors.toSet());
            if (aiWarningLevelSet.contains(aiWarningLevel)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 根据工艺系统，产线和矿山获取所有影响的配置
     */
    private List<WarningPushSetting> getSetting(Integer source, String id) {
        // Matches rows whose warningSource equals source and whose mining area, product line or
        // process unit equals id. All rows that match are returned.
        return warningPushSettingService.list(Wrappers.lambdaQuery(WarningPushSetting.class)
                .eq(WarningPushSetting::getWarningSource, source)
                .and(l->l
                        .eq(WarningPushSetting::getMiningAreaId, id)
                        .or()
                        .eq(WarningPushSetting::getProductLineId, id)
                        .or()
                        .eq(WarningPushSetting::getProcessUnitId, id)));

    }

    /**
     * 发送短信
     */
    private void sendSms(List<String> phones, String msg) {
        log.info("开始给手机号码为{}发送预警短信", phones);
        log.info("短信息内容为：" + msg);
        // Copying the phones into a HashSet drops duplicate numbers before the SMS call.
        mcsService.sendSms(new HashSet<>(phones), msg);
        log.info("发送预警短信结束");
    }

    /**
     * 发送消息通知
     */

    public void sendMes(List<String> userIds, String msg, String content , String id) {
        log.error("发生事件的id为：{}", id);
        // One unread WARNING-type message is built per user id. The title is the rendered text and
        // the content is the caller's content argument. All messages go out in a single batch
        // call.
        List<MessageDTO> list = new ArrayList<>();
        userIds.forEach(i->{
            MessageDTO message = new MessageDTO();
            message.setTitle(msg);
            message.setBusinessType(BusinessTypeEnum.WARNING.getType());
            message.setIsRead(CommonJudgeEnum.NO.getType());
            message.setContent(content);
            message.setBusinessId(id);
            message.setContentType(MsgContentTypeEnum.BUSINESS.getType());
            message.setUserId(i);
            list.add(message);
        });
        messageHelper.sendMulitMsg(list);

        log.info("push warn data to platform,the message is {}："+ JSONObject.toJSONString(msg));
    }


    /**
     * pushContent must be non-null. Placeholders are the variable ids defined for the event's
     * source.
     */
    public String loadMes(String pushContent,  WarningMsgPushDTO msgPushDTO) {
        // 获取事件的属性值
        Map<String, Object> map = JSON.parseObject(JSON.toJSONString(msgPushDTO), Map.class);
        // 获取事件类型下的变量替换
        List<BaseSelDTO> params = WarningSourceEnum.getVariablesByType(msgPushDTO.getSource());
        for (BaseSelDTO c : params) {
            // MesVariableEnum turns the placeholder id into the event property name. A placeholder
            // is replaced only when it appears in the template and that property is present in the
            // map; otherwise it stays as written.
            String code = MesVariableEnum.getCodeByVariableParam(c.getId());
            if (pushContent.contains(c.getId()) && map.containsKey(code)) {
                pushContent = pushContent.replace(c.getId(), map.get(code).toString());
            }
        }

        // Every occurrence of the text "null" is removed, whether it came from a substituted value
        // or from the template itself.
        pushContent = pushContent.replace("null", "");
        return pushContent;
    }
}
