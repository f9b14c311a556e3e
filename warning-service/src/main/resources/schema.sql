-- 报警服务的 MariaDB 表，启动时由 spring.sql.init 执行；列取自各实体的 @TableField/@Column(columnDefinition)
-- ID 为自增主键（MyBatis-Plus IdType.AUTO 依赖数据库生成）

-- 报警设置
CREATE TABLE IF NOT EXISTS serv_warning_setting (
    ID BIGINT AUTO_INCREMENT PRIMARY KEY,
    instrument_code varchar(100) comment '仪表编码',
    one_min_condition int comment 'I级报警最小判断条件 1：小于 2：小于等于',
    one_min_threshold decimal(22,3) comment 'I级最小阈值',
    one_max_condition int comment 'I级报警最大判断条件 3：大于 4：大于等于',
    one_max_threshold decimal(22,3) comment 'I级最大阈值',
    two_min_condition int comment 'II级报警最小判断条件 1：小于 2：小于等于',
    two_min_threshold decimal(22,3) comment 'II级最小阈值',
    two_max_condition int comment 'II级报警最大判断条件 3：大于 4：大于等于',
    two_max_threshold decimal(22,3) comment 'II级最大阈值',
    one_max_duration decimal(22,3) comment 'I级持续时长（min）',
    one_cockpit_popover bit comment 'I级驾驶舱弹窗是否打开',
    two_max_duration decimal(22,3) comment 'II级持续时长（min）',
    two_cockpit_popover bit comment 'II级驾驶舱弹窗是否打开',
    create_time datetime not null comment '创建时间',
    update_time datetime not null comment '更新时间',
    deleted bit not null default 0 comment '是否删除'
) DEFAULT CHARSET = utf8mb4 COMMENT = '报警设置';

-- 区域报警展示配置
CREATE TABLE IF NOT EXISTS serv_warning_alarm_setting (
    ID BIGINT AUTO_INCREMENT PRIMARY KEY,
    mining_area_id varchar(100) comment '矿区ID',
    source int comment '报警来源',
    sound_light_open bit comment '声光电报警是否开启',
    cockpit_popover_open bit comment '弹窗报警是否开启',
    one_cockpit_popover bit comment 'I级是否弹窗',
    two_cockpit_popover bit comment 'II级是否弹窗',
    sound_light_ai_warning_levels int comment 'II级是否弹窗',
    cockpit_popover_ai_warning_levels int comment '驾驶舱弹窗对应的ai报警等级',
    image_open bit comment '图片报警是否开启',
    image_ai_warning_levels int comment '图片报警对应的ai报警等级',
    create_time datetime not null  comment '创建时间',
    update_time datetime not null  comment '更新时间',
    deleted bit not null default 0 comment '是否删除'
) DEFAULT CHARSET = utf8mb4 COMMENT = '区域报警展示配置';

-- 预警推送配置
CREATE TABLE IF NOT EXISTS serv_warning_push_setting (
    ID BIGINT AUTO_INCREMENT PRIMARY KEY,
    warning_source int comment '报警来源 1:设备报警 2:监测数值报警 3:离线报警 4:区块链报警 5:AI报警 6:设备安康报警',
    role_ids varchar(500) comment '角色ID',
    create_time datetime not null comment '创建时间',
    update_time datetime not null comment '更新时间',
    deleted bit not null default 0 comment '是否删除',
    process_unit_id varchar(100) comment '工艺单元',
    is_video int comment '是否弹出视频  1:是 0：否',
    videos varchar(255) comment '工艺单元对应的视频',
    push_content varchar(512) comment '工艺单元对应的视频',
    product_line_id varchar(100) comment '产线ID',
    mining_area_id varchar(100) comment '矿区ID',
    channel_num varchar(100) comment '视频通道ID',
    video_id varchar(100) comment '视频通道ID',
    is_sms int comment '是否发送短信',
    ding_talk_ai_warning_levels int comment '钉钉推送ai报警等级',
    sms_ai_warning_levels int comment '短信推送ai报警等级',
    mes_ai_warning_levels int comment '消息推送ai报警等级',
    monitor_objects text comment '监测对象集合，s前缀为仪表、d前缀为设备、all为所有',
    monitor_value_warning_level varchar(255) comment '监测数值阈报警等级',
    is_notify_schedule_person bit comment '是否通知排班人员'
) DEFAULT CHARSET = utf8mb4 COMMENT = '预警推送配置';

-- 报警解除时间记录
CREATE TABLE IF NOT EXISTS serv_relieve_warn (
    ID BIGINT AUTO_INCREMENT PRIMARY KEY,
    code varchar(100) comment '设备/仪表编码',
    source int comment '报警来源 1:设备报警 2:监测数值报警 3:离线报警 4:区块链报警 5:AI报警 6:设备安康报警 7:运行负荷率报警 8:设备维养报警',
    relieve_time datetime comment '最近一次解除时间',
    times int comment '解除次数',
    create_time datetime not null comment '创建时间',
    update_time datetime not null comment '更新时间',
    deleted bit not null default 0 comment '是否删除'
) DEFAULT CHARSET = utf8mb4 COMMENT = '报警解除时间记录';
