package ht.sv3d.community.util;

/**
 * SD卡工具，与ht.svbase.util.SDCardHelper同体
 */
public class SDCardHelper extends ht.svbase.util.SDCardHelper {
}
