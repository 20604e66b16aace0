package com.prirozo.conference.domain;

/**
 * 橡皮擦
 */
public class EraserBean {
}
