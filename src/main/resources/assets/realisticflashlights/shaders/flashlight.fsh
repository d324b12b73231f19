#version 150

// Full-screen relighting pass over a copy of the scene: a pixel no light reaches comes out as it went in.

in vec2 uv;
out vec4 fragColor;

uniform sampler2D sceneColor;
uniform sampler2D sceneDepth;
uniform sampler2D beforeHandDepth;
uniform mat4 projection;
uniform mat4 inverseProjection;
uniform int beamCount;
// View-space lens position and visible length (0 in first person); direction and range; power
// and profile (0 flashlight, 1 advanced, 2 carbide).
uniform vec4 origins[2];
uniform vec4 directions[2];
uniform vec2 beamParams[2];
uniform int areaCount;
// View-space position and range; colour and intensity.
uniform vec4 areaPositions[4];
uniform vec4 areaColors[4];
uniform int useHandMask;
uniform int separateHand;
uniform int enhanced;

const int MARCH_STEPS = 32;
// In-scattered share per block of lit air: a beam seen from the side stays a faint haze.
const float SCATTER = 0.06;

// SpotlightMath.intensity (cone holds the inner and outer cosines); the negated test also rejects NaN.
float spot(float d, float range, float cosAngle, vec2 cone) {
    if (!(range > 0.0 && d >= 0.0 && d < range && cone.x > cone.y)) {
        return 0.0;
    }
    float fade = 1.0 - d / range;
    return smoothstep(cone.y, cone.x, cosAngle) / (1.0 + 0.12 * d * d) * fade * fade;
}

// Cone cosines: flashlight 12/22 degrees, the advanced thrower 6/14, the carbide flame 14/40.
vec2 profileCone(int profile) {
    return profile == 2 ? vec2(0.970, 0.766) : profile == 1 ? vec2(0.9945, 0.970) : vec2(0.978, 0.927);
}

// Colour times strength: a white LED, a cooler and brighter thrower, an orange flame.
vec3 profileTint(int profile) {
    return profile == 2 ? vec3(2.2, 1.45, 0.75) : profile == 1 ? vec3(3.0, 3.25, 3.5) : vec3(2.6, 2.55, 2.4);
}

vec3 viewPosition(vec2 at, float depth) {
    vec4 view = inverseProjection * vec4(vec3(at, depth) * 2.0 - 1.0, 1.0);
    return view.xyz / view.w;
}

// Light scattered towards the camera by the air inside a visible beam, marched along the view ray
// up to the surface; the beam ends at its visible length.
float scatter(vec3 ray, float surface, vec3 origin, vec3 axis, float len, float range, vec2 cone) {
    // Only the stretch of ray inside the sphere around the clipped cone is marched.
    vec3 centre = origin + axis * (0.5 * len);
    float spread = len * sqrt(1.0 - cone.y * cone.y) / cone.y;
    float b = dot(ray, centre);
    float h = b * b - dot(centre, centre) + 0.25 * len * len + spread * spread;
    float enter = max(b - sqrt(max(h, 0.0)), 0.0);
    float leave = min(b + sqrt(max(h, 0.0)), surface);
    if (h <= 0.0 || leave <= enter) {
        return 0.0;
    }
    float stride = (leave - enter) / float(MARCH_STEPS);
    // Per-pixel jitter of the first step turns banding into fine noise.
    float t = enter + stride * fract(52.9829189 * fract(dot(gl_FragCoord.xy, vec2(0.06711056, 0.00583715))));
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

void main() {
    vec4 scene = texture(sceneColor, uv);
    float depth = texture(sceneDepth, uv).r;
    float other = texture(beforeHandDepth, uv).r;
    // The depth without the hand: Iris's on unit 2 under the mask, else the saved world depth.
    float world = separateHand == 0 && useHandMask != 0 ? other : depth;
    float withHand = separateHand != 0 ? other : depth;
    // The hand keeps its colour. The game clears depth before drawing the hand, so a cleared 1.0
    // is never the hand.
    if ((separateHand != 0 || useHandMask != 0) && withHand < 1.0 && withHand != world) {
        fragColor = scene;
        return;
    }

    bool sky = world >= 1.0;
    vec3 position = viewPosition(uv, world);
    // From mid depth the ray stays finite even for the sky.
    vec3 ray = normalize(viewPosition(uv, 0.5));
    float surface = sky ? 1e9 : length(position);

    // light scales the surface colour; air adds on top, as no surface reflects it.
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
            light += tint * spot(d, range, dot(toSurface, axis) / max(d, 1e-4), cone);
        }
        float visible = min(origins[i].w, range);
        // A beam wholly behind the camera (w <= 0 after projection at both ends) is not marched.
        bool ahead = (projection * vec4(origin, 1.0)).w > 0.0 || (projection * vec4(origin + axis * visible, 1.0)).w > 0.0;
        if (visible > 0.0 && ahead) {
            air += tint * scatter(ray, surface, origin, axis, visible, range, cone);
        }
    }
    if (!sky) {
        for (int i = 0; i < min(areaCount, 4); i++) {
            // A full cone: area lights shine every way, fading to nothing at their range.
            light += areaColors[i].rgb * (areaColors[i].w * 1.6)
                    * spot(length(areaPositions[i].xyz - position), areaPositions[i].w, 1.0, vec2(1.0, 0.0));
        }
    }

    // The additive share shows the light on near-black surfaces, and more on a shader pack's
    // darker, tone-mapped image.
    float lift = enhanced != 0 ? 0.28 : 0.1;
    vec3 lit = scene.rgb * (1.0 + light) + light * lift + air * (enhanced != 0 ? 1.6 : 1.0);
    fragColor = vec4(clamp(lit, 0.0, 1.0), scene.a);
}
