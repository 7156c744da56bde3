/*
 * Groups eight double amounts into one mutable bean, each with a plain getter and setter that
 * store and return the value unchanged. Nothing here relates the amounts to one another, so no
 * total or balance is checked or derived, and an unset amount reads 0.0.
 */
package com.melbevik.baseshop.news.bean;

public class DistributionMoneyBean {
    private double  suctixian;
    private double  wuxiao;//失效
    /**
     * yishengqing and daidakuan carry no comment; like the others they are doubles with no sign or
     * range check, so negative values are stored as given.
     */
    private double  yishengqing;
    private double  daidakuan;
    private double  yongjin;
    private double  tixian;//可提现
    private double  daishouhuo;//审核中
    private double  weijie;//未解除限制的佣金

    public double getSuctixian() {
        return suctixian;
    }

    public void setSuctixian(double suctixian) {
        this.suctixian = suctixian;
    }

    public double getWuxiao() {
        return wuxiao;
    }

    public void setWuxiao(double wuxiao) {
        this.wuxiao = wuxiao;
    }

    public double getYishengqing() {
        return yishengqing;
    }

    public void setYishengqing(double yishengqing) {
        this.yishengqing = yishengqing;
    }

    public double getDaidakuan() {
        return daidakuan;
    }

    public void setDaidakuan(double daidakuan) {
        this.daidakuan = daidakuan;
    }

    public double getYongjin() {
        return yongjin;
    }

    public void setYongjin(double yongjin) {
        this.yongjin = yongjin;
    }

    public double getTixian() {
        return tixian;
    }

    public void setTixian(double tixian) {
        this.tixian = tixian;
    }

    public double getDaishouhuo() {
        return daishouhuo;
    }

    public void setDaishouhuo(double daishouhuo) {
        this.daishouhuo = daishouhuo;
    }

    public double getWeijie() {
        return weijie;
    }

    public void setWeijie(double weijie) {
        this.weijie = weijie;
    }
}
