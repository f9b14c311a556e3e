/*
 * Starts the warning service as a Spring Boot application with scheduling enabled and MyBatis
 * mappers scanned from the mapper package. It also registers a bean alias so code that injects an
 * executor named taskExecutor receives the auto-configured application executor.
 */
package com.valdanix.tiexin.warning;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.task.TaskExecutionAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * 报警服务启动类
 */
@SpringBootApplication
@EnableScheduling
@MapperScan("com.valdanix.tiexin.warning.mapper")
public class WarningApplication {

    public static void main(String[] args) {
        SpringApplication.run(WarningApplication.class, args);
    }

    /**
     * Spring Boot 3.5 起自带线程池只叫 applicationTaskExecutor, 按 taskExecutor 注入的地方用别名找到它
     */
    @Bean
    static BeanFactoryPostProcessor taskExecutorAlias() {
        // The bean method is static so Spring can run this post-processor early, without first
        // creating the application class; the alias points the name taskExecutor at the existing
        // executor bean.
        return beanFactory -> beanFactory.registerAlias(TaskExecutionAutoConfiguration.APPLICATION_TASK_EXECUTOR_BEAN_NAME, "taskExecutor");
    }
}
