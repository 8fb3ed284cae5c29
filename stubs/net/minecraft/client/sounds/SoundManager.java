// Stand-in for the game's sound manager: playing a sound tells every listener.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

public final class SoundManager {
    private final List<SoundEventListener> listeners = new ArrayList<>();

    public void addListener(SoundEventListener listener) {
        listeners.add(listener);
    }

    public void play(SoundInstance sound) {
        // 16 blocks: the range of a sound at full volume
        listeners.forEach(l -> l.onPlaySound(sound, new WeighedSoundEvents(), 16f));
    }
}
