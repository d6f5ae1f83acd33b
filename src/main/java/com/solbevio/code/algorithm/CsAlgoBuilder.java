/*
 * Estimates body-composition figures from height, weight, sex, age and impedance, which the
 * constructor stores once. Each metric applies a linear formula with coefficients chosen by sex (1
 * versus any other value), then clamps and usually rounds the result. Fat mass and bone mass reuse
 * the percentage and lean-mass methods, so one call recomputes several formulas.
 */
package com.solbevio.code.algorithm;

import java.math.BigDecimal;

/**
 * 电子称体脂算法
 */
public class CsAlgoBuilder {
	
	/**
	 * 性别，1为男
	 */
	private byte Sex;
	/***
	 * 年龄
	 */
	private int Age;
	/***
	 *身高，体重，阻抗
	 */
	private float H, Wt, Z;
	
	/**
	 * 体脂算法构造器
	 *
	 * @param height     身高
	 * @param weight     体重
	 * @param sex        性别
	 * @param age        年龄
	 * @param resistance 电阻值
	 */
	public CsAlgoBuilder(float height, float weight, byte sex, int age, float resistance) {
		H = height;
		Wt = weight;
		Sex = sex;
		Age = age;
		Z = resistance;
	}
	
	private float getBMI() {
		// Multiplying by 10000 treats height as centimetres, so 70 kg at 175 cm gives 70 / 30625 *
		// 10000 ≈ 22.9.
		return (float) (Wt / (H * H)) * 100 * 100;
	}
	
	/**
	 * FM
	 */
	public float getFM() {
		return getBFR() * Wt / 100;
	}
	
	/**
	 * BFR
	 */
	public float getBFR() {
		float mBfr = 0;
		if (Sex == 1) {
			// For sex 1 the linear result is divided by Wt and scaled by 100, while the other
			// branch is used as it stands.
			mBfr = (-0.2850f * H + 0.6557f * Wt + 0.1096f * (Age * 1f) + 0.0221f * Z + 3.1870f) / Wt * 100;
		} else {
			mBfr = -0.5296f * H + 0.7699f * Wt + 0.0442f * (Age * 1f) + 0.0162f * Z + 59.6396f;
		}
		
		if (mBfr < 5) {
			mBfr = 5f;
		}
		
		if (mBfr > 45) {
			mBfr = 45;
		}
		// The result is clamped to 5–45, then rounded half-up to two decimals through BigDecimal.
		return new BigDecimal(mBfr).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	
	public float getVFR() {
		float mVfr = 0;
		
		if (Age > 17) {
			if (Sex == 1) {
				mVfr = -0.2593f * H + 0.4108f * Wt + 0.2000f * (Age * 1f) + 0.0110f * Z + 12.1852f;
			} else {
				mVfr = -0.1586f * H + 0.2542f * Wt + 0.0709f * (Age * 1f) + 0.0030f * Z + 11.0325f;
			}
			
			// The cast truncates toward zero, so 7.8 keeps 7, and its fraction 0.8 selects 7.5.
			int tempmVfr = (int) mVfr;
			
			// 取整到 0.5 的倍数
			if ((mVfr - tempmVfr) < 0.5f) {
				mVfr = tempmVfr;
			} else {
				mVfr = tempmVfr + 0.5f;
			}
			
			if (mVfr < 1) {
				mVfr = 1;
			} else if (mVfr > 59) {
				mVfr = 59;
			}
			
		}
		// At age 17 or under the formula is skipped and 0 is returned, below the 1–59 clamp.
		return mVfr;
	}
	
	private float getTF() {
		return getTFR() * (Wt) / 100;
	}
	
	/**
	 * BW
	 */
	public float getTFR() {
		float mTfr;
		if (Sex == 1) {
			mTfr = (0.0994f * H + 0.2121f * Wt - 0.1337f * (Age * 1f) - 0.0318f * Z + 25.5746f) / Wt * 100;
		} else {
			mTfr = 0.1692f * H - 0.4051f * Wt + 0.0057f * (Age * 1f) - 0.0159f * Z + 54.4974f;
		}
		
		if (mTfr < 20) {
			mTfr = 20f;
		}
		if (mTfr > 85) {
			mTfr = 85f;
		}
		return new BigDecimal(mTfr).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	
	/**
	 * 去脂体重（无脂肪体重）FFM
	 */
	public float getSLM() {
		float mSlm;
		if (Sex == 1) {
			mSlm = 0.2704f * H + 0.3264f * Wt - 0.1046f * (Age * 1f) - 0.0210f * Z - 2.9979f;
		} else {
			mSlm = 0.2524f * H + 0.2516f * Wt - 0.0217f * (Age * 1f) - 0.0086f * Z - 11.8105f;
		}
		
		if (mSlm < 20) {
			mSlm = 20f;
		}
		if (mSlm > 70) {
			mSlm = 70f;
		}
		return new BigDecimal(mSlm).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	
	/**
	 * 去脂体百分比
	 */
	public float getSLMPercent(float slm) {
		float mSlmp = 0;
		if (slm == 0) {
			// A zero argument makes this compute getSLM itself; any other value is used directly
			// as lean mass.
			mSlmp = getSLM() / Wt * 100;
		} else {
			mSlmp = slm / Wt * 100;
		}
		return new BigDecimal(mSlmp).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	
	/**
	 * 骨量：体重减去脂肪重量和去脂体重
	 */
	public float getMSW() {
		// Weight minus fat mass and lean mass is forced into 1–4; 70 − 14 − 54 gives 2.
		float mu = Wt - getFM() - getSLM();
		
		if (mu < 1) {
			mu = 1f;
		} else if (mu > 4) {
			mu = 4f;
		}
		
		return mu;
	}
	
	/**
	 * 基础代谢
	 */
	public float getBMR() {
		float mBMR;
		if (Sex == 1) {
			mBMR = 7.7111f * H + 11.828f * Wt - 6.5607f * (Age * 1f) - 0.5933f * Z - 86.1016f;
		} else {
			mBMR = 7.2957f * H + 11.3173f * Wt - 4.1277f * (Age * 1f) - 0.2843f * Z - 302.2984f;
		}
		return new BigDecimal(mBMR).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	
	/**
	 * 身体年龄
	 **/

	public int getBodyAge() {
		float mBodage = 0;
		
		if (Sex == 1) {
			mBodage = -0.2793f * H + 0.5146f * Wt + 1.0058f * (Age * 1f) + 0.0190f * Z + 1.1592f;
		} else {
			mBodage = -0.8893f * H + 1.3620f * Wt + 0.5214f * (Age * 1f) + 0.0244f * Z + 66.8128f;
		}
		
		// The cast truncates, so 33.9 becomes 33 before the 18–80 clamp.
		int intBodage = (int) mBodage;
		
		if (intBodage < 18) {
			intBodage = 18;
		}
		if (intBodage > 80) {
			intBodage = 80;
		}
		
		
		return intBodage;
	}
}
