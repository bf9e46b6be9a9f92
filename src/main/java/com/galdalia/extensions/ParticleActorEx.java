package com.galdalia.extensions;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.galdalia.utils.Asset;

/**
 * Plays a pooled particle effect at the position given by setPos. A one-shot effect removes the
 * actor and goes back to its pool when it completes; a continuous effect never completes.
 */
public class ParticleActorEx extends ActorEx {

	private ParticleEffect effect;

	public ParticleActorEx(String effectFile) {
		effect = Asset.getInst().getParticle(effectFile, "particle", 4, 8);
	}

	public ParticleActorEx setPos(float x, float y) {
		setPosition(x, y);
		// The effect draws in stage coordinates and ignores the actor's position, so it has to be
		// moved too.
		effect.setPosition(x, y);
		return this;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		effect.update(delta);
		if (effect.isComplete()) {
			// Removed first so the stage stops acting on it. After free, the pool may hand the
			// same effect to another actor.
			remove();
			// Asset.getParticle always hands out an effect obtained from its pool.
			((ParticleEffectPool.PooledEffect) effect).free();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Drawn without parentAlpha or the actor's colour.
		effect.draw(batch);
	}

}
