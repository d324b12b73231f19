#version 150

// Full-screen relighting pass. Every pixel is rewritten from a copy of the scene, so a pixel no
// light reaches must come out exactly as it went in.

in vec2 uv;
out vec4 fragColor;

uniform sampler2D sceneColor;
uniform sampler2D sceneDepth;
uniform sampler2D beforeHandDepth;
uniform mat4 projection;
uniform mat4 inverseProjection;
uniform int beamCount;
// View-space lens position, visible length in w (0 for first-person beams).
uniform vec4 origins[2];
// Unit direction, range in w.
uniform vec4 directions[2];
// Power 0..1, then profile: 0 flashlight, 1 advanced, 2 carbide.
uniform vec2 beamParams[2];
uniform int areaCount;
// View-space position, range in w.
uniform vec4 areaPositions[4];
// Colour, intensity in w.
uniform vec4 areaColors[4];
uniform int useHandMask;
uniform int separateHand;
uniform int enhanced;

const int MARCH_STEPS = 32;
// In-scattered share per block of lit air; low, so a beam seen from the side stays a faint haze.
const float SCATTER = 0.06;
const float GLARE = 3.0;
const float AREA_GAIN = 1.6;

// SpotlightMath.intensity: softened inverse square, smoothstep cone, squared range fade.
// cone holds the inner and outer cosines. The negated test also rejects NaN inputs.
float spot(float d, float range, float cosAngle, vec2 cone) {
    if (!(range > 0.0 && d >= 0.0 && d < range && cone.x > cone.y)) {
        return 0.0;
    }
    float fade = 1.0 - d / range;
    return smoothstep(cone.y, cone.x, cosAngle) / (1.0 + 0.12 * d * d) * fade * fade;
}

// Inner and outer cone cosines: the flashlight 12/22 degrees, the advanced thrower 6/14, and the
// carbide flame widest with the softest edge, 14/40.
vec2 profileCone(int profile) {
    return profile == 2 ? vec2(0.970, 0.766)
            : profile == 1 ? vec2(0.9945, 0.970) : vec2(0.978, 0.927);
}

// Colour times strength: a white LED, a cooler and brighter thrower, an orange flame.
vec3 profileTint(int profile) {
    return profile == 2 ? vec3(2.2, 1.45, 0.75)
            : profile == 1 ? vec3(3.0, 3.25, 3.5) : vec3(2.6, 2.55, 2.4);
}

// The depth without the hand: with the Iris mask that is unit 2, otherwise unit 1. Level 0 is
// explicit because this is also read inside branches, where implicit derivatives are undefined.
float worldDepth(vec2 at) {
    return separateHand == 0 && useHandMask != 0
            ? textureLod(beforeHandDepth, at, 0.0).r : textureLod(sceneDepth, at, 0.0).r;
}

vec3 viewPosition(vec2 at, float depth) {
    vec4 view = inverseProjection * vec4(vec3(at, depth) * 2.0 - 1.0, 1.0);
    return view.xyz / view.w;
}

// Normal facing the camera. Each axis takes the neighbour nearer in depth, so an edge pixel keeps
// the slope of its own surface instead of the jump to the one behind it.
vec3 surfaceNormal(vec3 position) {
    // Iris's depth may differ in size from the copy on unit 1, so the texel follows worldDepth.
    vec2 texel = 1.0 / vec2(separateHand == 0 && useHandMask != 0
            ? textureSize(beforeHandDepth, 0) : textureSize(sceneDepth, 0));
    vec2 dx = vec2(texel.x, 0.0);
    vec2 dy = vec2(0.0, texel.y);
    vec3 left = viewPosition(uv - dx, worldDepth(uv - dx));
    vec3 right = viewPosition(uv + dx, worldDepth(uv + dx));
    vec3 down = viewPosition(uv - dy, worldDepth(uv - dy));
    vec3 up = viewPosition(uv + dy, worldDepth(uv + dy));
    vec3 normal = cross(
            abs(right.z - position.z) < abs(left.z - position.z) ? right - position : position - left,
            abs(up.z - position.z) < abs(down.z - position.z) ? up - position : position - down);
    // A degenerate normal, as on the screen border, stays zero and blocks nothing.
    return dot(normal, normal) > 0.0
            ? normalize(dot(normal, position) > 0.0 ? -normal : normal) : vec3(0.0);
}

// Light arriving from behind a surface is blocked by it, so a lamp behind a wall leaves the side
// the camera sees dark. The soft edge keeps grazing surfaces from flickering.
float facing(vec3 normal, vec3 toLight) {
    return smoothstep(-0.1, 0.0, dot(normal, toLight));
}

// Light the air inside a visible beam scatters towards the camera, marched along the view ray
// and stopped at the surface; the beam itself ends at its visible length.
float scatter(vec3 ray, float surface, vec3 origin, vec3 axis, float len, float range, vec2 cone) {
    // A sphere around the clipped cone bounds the march, so the steps land where it can glow.
    vec3 centre = origin + axis * (0.5 * len);
    float spread = len * sqrt(1.0 - cone.y * cone.y) / cone.y;
    float b = dot(ray, centre);
    float h = b * b - dot(centre, centre) + 0.25 * len * len + spread * spread;
    if (h <= 0.0) {
        return 0.0;
    }
    float enter = max(b - sqrt(h), 0.0);
    float leave = min(b + sqrt(h), surface);
    if (leave <= enter) {
        return 0.0;
    }
    float stride = (leave - enter) / float(MARCH_STEPS);
    // Per-pixel jitter of the first step turns banding into fine noise.
    float t = enter + stride * fract(52.9829189
            * fract(dot(gl_FragCoord.xy, vec2(0.06711056, 0.00583715))));
    float sum = 0.0;
    for (int j = 0; j < MARCH_STEPS; j++) {
        vec3 offset = ray * t - origin;
        float along = dot(offset, axis);
        float d = length(offset);
        if (along > 0.0 && along < len) {
            sum += spot(d, range, along / max(d, 1e-4), cone);
        }
        t += stride;
    }
    return sum * stride * SCATTER;
}

// A lamp seen from outside and aimed at the camera shows a bright lens, unless something in
// front of it hides it.
float glare(vec3 ray, vec3 origin, vec3 axis, float range, vec2 cone) {
    float d = length(origin);
    float aimed = spot(d, range, -dot(origin, axis) / max(d, 1e-4), cone);
    vec4 clip = projection * vec4(origin, 1.0);
    if (aimed <= 0.0 || clip.w <= 0.0) {
        return 0.0;
    }
    vec2 lens = clip.xy / clip.w * 0.5 + 0.5;
    if (any(lessThan(lens, vec2(0.0))) || any(greaterThan(lens, vec2(1.0)))) {
        return 0.0;
    }
    // The lamp's own model sits at the lens, so only something a bit nearer counts as cover.
    float depth = worldDepth(lens);
    if (depth < 1.0 && length(viewPosition(lens, depth)) < d - 0.3) {
        return 0.0;
    }
    // The halo keeps about the lens's angular size and ends sharply, so the rest of the screen
    // stays untouched.
    float angle = dot(ray, origin) > 0.0 ? length(cross(ray, origin / d)) * d / 0.12 : 1.0;
    float halo = max(1.0 - angle, 0.0);
    return aimed * GLARE * halo * halo;
}

void main() {
    vec4 scene = texture(sceneColor, uv);
    float depth = texture(sceneDepth, uv).r;
    float other = texture(beforeHandDepth, uv).r;
    float world = separateHand == 0 && useHandMask != 0 ? other : depth;
    float withHand = separateHand != 0 ? other : depth;
    // The hand keeps its colour. Vanilla clears depth before drawing the hand, so a cleared 1.0 is
    // never the hand.
    if ((separateHand != 0 || useHandMask != 0) && withHand < 1.0 && withHand != world) {
        fragColor = scene;
        return;
    }

    bool sky = world >= 1.0;
    vec3 position = viewPosition(uv, world);
    vec3 normal = sky ? vec3(0.0) : surfaceNormal(position);
    // The ray comes from mid depth, which stays finite even for the sky.
    vec3 ray = normalize(viewPosition(uv, 0.5));
    float surface = sky ? 1e9 : length(position);

    // light scales the surface colour; air is added on top, as it is not reflected by a surface.
    vec3 light = vec3(0.0);
    vec3 air = vec3(0.0);
    for (int i = 0; i < min(beamCount, 2); i++) {
        vec3 origin = origins[i].xyz;
        vec3 axis = directions[i].xyz;
        float range = directions[i].w;
        int profile = int(beamParams[i].y + 0.5);
        vec2 cone = profileCone(profile);
        vec3 tint = profileTint(profile) * clamp(beamParams[i].x, 0.0, 1.0);
        if (!sky) {
            vec3 toSurface = position - origin;
            float d = length(toSurface);
            light += tint * spot(d, range, dot(toSurface, axis) / max(d, 1e-4), cone)
                    * facing(normal, -toSurface / max(d, 1e-4));
        }
        float visible = min(origins[i].w, range);
        if (visible > 0.0) {
            air += tint * (scatter(ray, surface, origin, axis, visible, range, cone)
                    + glare(ray, origin, axis, range, cone));
        }
    }
    if (!sky) {
        for (int i = 0; i < min(areaCount, 4); i++) {
            vec3 toLight = areaPositions[i].xyz - position;
            float d = length(toLight);
            // A full cone: the area lights shine every way.
            light += areaColors[i].rgb * (areaColors[i].w * AREA_GAIN)
                    * spot(d, areaPositions[i].w, 1.0, vec2(1.0, 0.0))
                    * facing(normal, toLight / max(d, 1e-4));
        }
    }

    // The additive share lets the light show on near-black surfaces, and is larger on a shader
    // pack's darker, tone-mapped image.
    float lift = enhanced != 0 ? 0.28 : 0.1;
    vec3 lit = scene.rgb * (1.0 + light) + light * lift + air * (enhanced != 0 ? 1.6 : 1.0);
    fragColor = vec4(clamp(lit, 0.0, 1.0), scene.a);
}
