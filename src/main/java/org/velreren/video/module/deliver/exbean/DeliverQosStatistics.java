/*
 * Builds a QoS record in which the chosen constructor decides which fields are set, with long
 * timings turned into strings. When t matches the constructor's record kind ("1" start, "2" crash,
 * "4" data), it also builds a DeliverQosDragonStatistics from the same arguments and keeps it in
 * qosDragon. Any other t, or any other constructor, leaves qosDragon null.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.HideAnnotation;
import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

/**
 * QOS打点
 */
@MessageAnnotation(name = "mdb_qos", isEncode = true, requestUrl = "http://mbdlog.telemetry.example/g")
public class DeliverQosStatistics {

	public DeliverQosStatistics(){
	}

	public DeliverQosStatistics(String t){
		this.t=t;
	}

	public DeliverQosStatistics(String t, String crshmsg, String crshid){
		this.t=t;
		this.crshmsg=crshmsg;
		this.crshid=crshid;
	}

	public DeliverQosStatistics(String t, long tt, String s, String tvid, String resType) {
		this.t=t;
		this.tt = String.valueOf(tt);
		this.s = s;
		this.tvid = tvid;
		this.restype = resType;
	}

	public DeliverQosStatistics(String t, long tt, long sdkt, String d) {
		this.t=t;
		this.tt = String.valueOf(tt);
		this.sdkt = String.valueOf(sdkt);
		this.d = d;

		// The dragon record's tm3, tm4 and othdt receive tt, sdkt and d. For tt=120 and sdkt=45,
		// this record has tt "120" and sdkt "45", and the dragon record has tm3 "120" and tm4
		// "45".
		if ("1".equals(t)) {
			qosDragon = new DeliverQosDragonStatistics();
			qosDragon.setDeliverQosValue4Start(tt, sdkt, d);
		}
	}

	public DeliverQosStatistics(String t, String ct, String crshmsg, String crshid, String po, String crpo, String crplg, String crplgv){
	    // Only t, crshmsg and crshid are stored here. ct, po, crpo, crplg and crplgv reach only
	    // the dragon record, so this object's po stays null.
	    this(t, crshmsg, crshid);

        if ("2".equals(t)) {
            qosDragon = new DeliverQosDragonStatistics();
            qosDragon.setDeliverQosValue4Crash(ct, crshmsg, crshid, po, crpo, crplg, crplgv);
        }
    }

	public DeliverQosStatistics(String t, String ct, long tm1, long tm2, long tm3, String r2source) {
		// Names shift between the two records. Here ct goes to st and tm1, tm2, tm3 go to qt, dt,
		// tt, while the dragon record keeps them as ct, tm1, tm2, tm3. For example, tm1=10 gives
		// qt "10" here and tm1 "10" there.
		this.t=t;
		this.st=ct;
		this.qt = String.valueOf(tm1);
		this.dt = String.valueOf(tm2);
		this.tt = String.valueOf(tm3);
		this.s = r2source;

		if ("4".equals(t)) {
			qosDragon = new DeliverQosDragonStatistics();
			qosDragon.setDeliverQosValue4Data(ct, tm1, tm2, tm3, r2source, "");
		}
	}

	private String t;
	private String st;
	private String tt;
	private String qt;
	private String dt;
	private String d;
	private String s;
	private String tvid;
	private String restype;
	private String po;
	private String crshid;
	private String crshmsg;
	private String sdkt;
	private String rbb;

	@HideAnnotation
	public DeliverQosDragonStatistics qosDragon;

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public String getTt() {
		return tt;
	}

	public void setTt(String tt) {
		this.tt = tt;
	}

	public String getQt() {
		return qt;
	}

	public void setQt(String qt) {
		this.qt = qt;
	}

	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getS() {
		return s;
	}

	public void setS(String s) {
		this.s = s;
	}

	public String getTvid() {
		return tvid;
	}

	public void setTvid(String tvid) {
		this.tvid = tvid;
	}

	public String getRestype() {
		return restype;
	}

	public void setRestype(String restype) {
		this.restype = restype;
	}

	public String getPo() {
		return po;
	}

	public void setPo(String po) {
		this.po = po;
	}

	public String getCrshid() {
		return crshid;
	}

	public void setCrshid(String crshid) {
		this.crshid = crshid;
	}

	public String getCrshmsg() {
		return crshmsg;
	}

	public void setCrshmsg(String crshmsg) {
		this.crshmsg = crshmsg;
	}

	public String getSdkt() {
		return sdkt;
	}

	public void setSdkt(String sdkt) {
		this.sdkt = sdkt;
	}

	public String getRbb() {
		return rbb;
	}

	public void setRbb(String rbb) {
		this.rbb = rbb;
	}
}
