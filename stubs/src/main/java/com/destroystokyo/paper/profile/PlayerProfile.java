// Stand-in for the server API: a player profile and its properties, one per name.
package com.destroystokyo.paper.profile;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PlayerProfile {
    private final UUID id;
    private final Set<ProfileProperty> properties = new HashSet<>();

    public PlayerProfile(UUID id) {
        this.id = id;
    }

    public Set<ProfileProperty> getProperties() {
        return properties;
    }

    public void setProperty(ProfileProperty property) {
        properties.removeIf(p -> p.name().equals(property.name()));
        properties.add(property);
    }
}
