package ht.sv3d.community.Cache.bean;

/**
 *本地数据库工程表
 */
public class Project extends BaseBean {
}
