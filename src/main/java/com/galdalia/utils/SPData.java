/*
 * Holds the game's saved settings and counters in memory, backed by Android SharedPreferences
 * named "data". init walks the datas table in triples of key, type and default, building one Data
 * per key that loads its stored value. getData reads from that map, and commit updates the value
 * and stages it in the shared editor. commitAll writes the staged changes only once some commit
 * has happened. The typed getters and setters wrap these two calls with fixed keys.
 */
package com.galdalia.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;

public class SPData {
	private static final SPData INSTANCE = new SPData();
	private static final ObjectMap<String, Data> dataMap = new ObjectMap<String, SPData.Data>();
	private static boolean dirty;

	private SharedPreferences sp;
	private SharedPreferences.Editor spEditor;

	/**
	 * Flat triples of key, DataType and default; each default must box to the type's Java class
	 * (Integer, Long, Boolean) because Data casts it, so longs need the l suffix as in 0l.
	 * lastLifeTime defaults to the time the singleton was created.
	 */
	private Object[] datas = { 
			"isMusicOn", DataType.BOOL, true, 
			"isSoundOn", DataType.BOOL, true,
			"isBuyGift", DataType.BOOL, false,
			"currentLevel", DataType.INT, 1,
			"life", DataType.INT, 3,
			"lastLifeTime", DataType.LONG, System.currentTimeMillis(),
			"coin", DataType.INT, 0,
			"prop1",DataType.INT,1,
			"prop2",DataType.INT,1,
			"prop3",DataType.INT,1,
			"prop4",DataType.INT,1,
			"prop5",DataType.INT,1,
			
			"highScore0",DataType.INT,0,
			"highScore1",DataType.INT,0,
			"highScore2",DataType.INT,0,
			
			"lastLoginTime",DataType.LONG,0l,
			"loginDays",DataType.INT,1
			
			 

	};

	enum DataType {
		INT, INT_EN, LONG, LONG_EN, FLOAT, FLOAT_EN, BOOL, STRING
	}

	public static SPData getInst() {
		return INSTANCE;
	}

	public void init() {
		// Must run before any getData or commit, since dataMap is empty until here and the Data
		// constructor reads sp; Gdx.app must be an Activity for this cast.
		sp = ((Activity) Gdx.app).getSharedPreferences("data", 0);
		spEditor = sp.edit();
		// The index advances inside the body, three steps per entry.
		for (int i = 0; i < datas.length;) {
			String name = (String) datas[i++];
			dataMap.put(name, new Data(name, (DataType) datas[i++], datas[i++]));
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T getData(String key) {
		// An unknown key, or a call before init, yields null here and a NullPointerException; T is
		// unchecked, so a wrong target type fails with ClassCastException at the caller.
		Data data = dataMap.get(key);
		return (T) data.getValue();
	}

	@SuppressWarnings("unchecked")
	public void commit(String key, Object value) {
		// The value is only staged in spEditor by setValue and reaches storage in commitAll.
		// Values for LONG keys must be Long, such as System.currentTimeMillis(), or the cast in
		// setValue fails.
		dirty = true;
		Data data = dataMap.get(key);
		data.setValue(value);
	}

	public boolean isModify() {
		boolean flag = false;
		// Stops at the first *_EN entry whose value differs from DecipherRes.dataDeal of its
		// valueEn; entries of other types fall to default and are skipped.
		label: for (int i = 0; i < datas.length; i += 3) {
			switch ((DataType) datas[i + 1]) {
			case INT_EN:
				Data data = dataMap.get((String) datas[i]);
				if (!flag && ((Integer) data.getValue()) == DecipherRes.dataDeal(((Integer) data.getValueEn()))) {
					break;
				}
				flag = true;
				break;
			case LONG_EN:
				data = dataMap.get((String) datas[i]);
				if (!flag && ((Long) data.getValue()) == DecipherRes.dataDeal(((Long) data.getValueEn()))) {
					break;
				}
				flag = true;
				break;
			case FLOAT_EN:
				data = dataMap.get((String) datas[i]);
				if (!flag && ((Float) data.getValue()) == DecipherRes.dataDeal(((Float) data.getValueEn()))) {
					break;
				}
				flag = true;
				break;
			default:
				break;
			}
			if (flag) {
				break label;
			}
		}
		return flag;
	};

	/**
	 * 提交全部数据信息
	 */
	public void commitAll() {
		if (dirty)
			spEditor.commit();
	}

	public boolean getIsBugGift() {
		return getData("isBuyGift");
	}

	public int getLife() {
		return getData("life");
	}

	public void setLife(int life){
		commit("life", life);
	}
	
	/**
	 * Succeeds only if life is at least num: life 3 and num 1 leaves 2 and stamps lastLifeTime
	 * with the current time; otherwise nothing changes and false is returned.
	 */
	public boolean reduceLife(int num){
		boolean have;
		if (getInst().getLife() >= num) {
			getInst().changeLife(-num);
			getInst().commit("lastLifeTime", System.currentTimeMillis());
			have = true;
		} else {
			have = false;
		}
		return have;
	}
	
	/**
	 * 改变生命值
	 * 传入的生命值数字是 改变的值
	 * @param life
	 */
	public void changeLife(int life) {
		commit("life", getLife() + life);
	}

	public int getCurrentlevel() {
		return getData("currentLevel");
	}

	public int getCoin() {
		return getData("coin");
	}

	public void setCoin(int coin) {
		commit("coin", coin);
	}

	public void changeCoin(int coin) {
		commit("coin", getCoin() + coin);
	}

	public int getLoginDays(){
		return getData("loginDays");
	}
	
	public void setLoginDays(int loginDays){
		commit("loginDays", loginDays);
	}
	
	public void changeLoginDays(int loginDays){
		commit("loginDays", getLoginDays() + loginDays);
	}
	
	public int getProp(int propId) {
		return getData("prop" + propId);
	}

	public void setProp(int propId, int count) {
		commit("prop" + propId, count);
	}

	/**
	 * The key is "prop" plus the id, so only ids 1 to 5 exist; any other id throws
	 * NullPointerException.
	 */
	public void changeProp(int propId, int offset) {
		setProp(propId, getProp(propId) + offset);
	}
	
	public int getHighScore(int id){
		return (Integer) getData("highScore" + id);
	}
	
	public void setHighScore(int id,int score){
		commit("highScore" + id, score);
	}
	
	/**
	 * 获取上一次登录游戏时间
	 * @return
	 */
	public long getLastLoginTime(){
		return getData("lastLoginTime");
	}
	
	/**
	 * 当前时间设置为上次登录游戏的时间
	 */
	public void setLastLoginTime(){
		commit("lastLoginTime", System.currentTimeMillis());
	}
	/**
	 * 数据类
	 * 
	 *
	 */
	private class Data {
		String key;
		Object value;
		Object valueEn;
		DataType type;

		/**
		 * For plain types the value comes from SharedPreferences with the default as fallback;
		 * *_EN types start from the default and keep valueEn as DecipherRes.dataDeal of it.
		 */
		private Data(String key, DataType type, Object defValue) {
			this.key = key;
			this.type = type;

			switch (type) {
			case INT:
				value = sp.getInt(key, (Integer) defValue);
				break;
			case INT_EN:
				value = defValue;
				valueEn = DecipherRes.dataDeal((Integer) defValue);
				break;
			case LONG:
				value = sp.getLong(key, (Long) defValue);
				break;
			case LONG_EN:
				value = defValue;
				valueEn = DecipherRes.dataDeal((Long) defValue);
				break;
			case FLOAT:
				value = sp.getFloat(key, (Float) defValue);
				break;
			case FLOAT_EN:
				value = defValue;
				valueEn = DecipherRes.dataDeal((Float) defValue);
				break;
			case BOOL:
				value = sp.getBoolean(key, (Boolean) defValue);
				break;
			case STRING:
				value = sp.getString(key, (String) defValue);
				break;
			default:
				break;
			}
		}

		@SuppressWarnings("unchecked")
		public <T> T getValue() {
			return (T) value;
		}

		/**
		 * Updates memory and stages the write; for *_EN types the stored value is valueEn, not
		 * value.
		 */
		public void setValue(Object value) {
			this.value = value;
			switch (type) {
			case INT:
				spEditor.putInt(key, (Integer) value);
				break;
			case INT_EN:
				valueEn = DecipherRes.dataDeal((Integer) value);
				spEditor.putInt(key, (Integer) valueEn);
				break;
			case LONG:
				spEditor.putLong(key, (Long) value);
				break;
			case LONG_EN:
				valueEn = DecipherRes.dataDeal((Long) value);
				spEditor.putLong(key, (Long) valueEn);
				break;
			case FLOAT:
				spEditor.putFloat(key, (Float) value);
				break;
			case FLOAT_EN:
				valueEn = DecipherRes.dataDeal((Float) value);
				spEditor.putFloat(key, (Float) valueEn);
				break;
			case BOOL:
				spEditor.putBoolean(key, (Boolean) value);
				break;
			case STRING:
				spEditor.putString(key, (String) value);
				break;
			default:
				break;
			}
		}

		@SuppressWarnings("unchecked")
		public <T> T getValueEn() {
			return (T) valueEn;
		}
	}
}
