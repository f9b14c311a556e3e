// Stand-in: auto-configuration that registers the in-process stand-ins of the outside services (platform SDK and
// sibling services) when the application has no real bean of that interface.
package com.valdanix.stub;

import com.valdanix.cloud.sdk.api.service.IDingTalkService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IMcsService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.jinyuan.config.ui.IConfigurationDiagramFeignClient;
import com.valdanix.jinyuan.equipment.ui.IDosingAbnormalRecordFeignClient;
import com.valdanix.jinyuan.equipment.ui.IEquipmentFeignClient;
import com.valdanix.jinyuan.equipment.ui.IInstrumentFeignClient;
import com.valdanix.jinyuan.equipment.ui.IInstrumentRealDataFeignClient;
import com.valdanix.jinyuan.equipment.ui.IVideoBindInfoFeignClient;
import com.valdanix.jinyuan.message.ui.IMessageFeignClient;
import com.valdanix.jinyuan.schedule.ui.ICustomFormFeignClient;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ResourceLoader;

/**
 * 外部服务桩的自动配置：数据文件由 stubs.data-file 指定（Spring 资源路径，默认 classpath:stub-data.json）。
 * Bean 名均以 stub 开头，不与业务代码中按字段名注入的 Bean 重名。
 */
@Slf4j
@AutoConfiguration
public class StubAutoConfiguration {

    public static final String DATA_FILE_PROPERTY = "stubs.data-file";

    public static final String DEFAULT_DATA_FILE = "classpath:stub-data.json";

    @Bean
    @ConditionalOnMissingBean
    public StubData stubData(Environment environment, ResourceLoader resourceLoader) {
        String location = environment.getProperty(DATA_FILE_PROPERTY, DEFAULT_DATA_FILE);
        log.info("[stub] loading outside-service stand-in data from {}", location);
        return StubData.load(resourceLoader.getResource(location));
    }

    @Bean
    @ConditionalOnMissingBean(IUmsService.class)
    public StubUmsService stubUmsService(StubData data) {
        return new StubUmsService(data);
    }

    @Bean
    @ConditionalOnMissingBean(IMcsService.class)
    public StubMcsService stubMcsService() {
        return new StubMcsService();
    }

    @Bean
    @ConditionalOnMissingBean(IJcssService.class)
    public StubJcssService stubJcssService(StubData data) {
        return new StubJcssService(data);
    }

    @Bean
    @ConditionalOnMissingBean(IDingTalkService.class)
    public StubDingTalkService stubDingTalkService(StubData data) {
        return new StubDingTalkService(data);
    }

    @Bean
    @ConditionalOnMissingBean(IInstrumentFeignClient.class)
    public StubInstrumentFeignClient stubInstrumentFeignClient(StubData data) {
        return new StubInstrumentFeignClient(data);
    }

    @Bean
    @ConditionalOnMissingBean(IInstrumentRealDataFeignClient.class)
    public StubInstrumentRealDataFeignClient stubInstrumentRealDataFeignClient(StubData data) {
        return new StubInstrumentRealDataFeignClient(data);
    }

    @Bean
    @ConditionalOnMissingBean(IVideoBindInfoFeignClient.class)
    public StubVideoBindInfoFeignClient stubVideoBindInfoFeignClient(StubData data) {
        return new StubVideoBindInfoFeignClient(data);
    }

    @Bean
    @ConditionalOnMissingBean(IEquipmentFeignClient.class)
    public StubEquipmentFeignClient stubEquipmentFeignClient(StubData data) {
        return new StubEquipmentFeignClient(data);
    }

    @Bean
    @ConditionalOnMissingBean(IDosingAbnormalRecordFeignClient.class)
    public StubDosingAbnormalRecordFeignClient stubDosingAbnormalRecordFeignClient(StubData data) {
        return new StubDosingAbnormalRecordFeignClient(data);
    }

    @Bean
    @ConditionalOnMissingBean(IConfigurationDiagramFeignClient.class)
    public StubConfigurationDiagramFeignClient stubConfigurationDiagramFeignClient(StubData data) {
        return new StubConfigurationDiagramFeignClient(data);
    }

    @Bean
    @ConditionalOnMissingBean(ICustomFormFeignClient.class)
    public StubCustomFormFeignClient stubCustomFormFeignClient(StubData data) {
        return new StubCustomFormFeignClient(data);
    }

    @Bean
    @ConditionalOnMissingBean(IMessageFeignClient.class)
    public StubMessageFeignClient stubMessageFeignClient() {
        return new StubMessageFeignClient();
    }
}
