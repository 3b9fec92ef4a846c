/*
 * Stand-in for the native physics engine libPhysicsEngine, which can't be had here.
 *
 * It computes the straight-line geometry of a shot for com.normelor.physics.Simulation through
 * JNI: the cue ball runs along (cos phi, sin phi) until it stops, reaches a cushion or first
 * touches an object ball; then the object ball leaves along the line of centres and the cue ball
 * along the tangent, bent by the follow or draw of b. Both decelerate at DECEL and stop at a
 * cushion. No second contact, no pockets; side spin a and elevation theta are not modelled.
 * Model in metres: x from 0 to WIDTH, y from 0 to LENGTH.
 */
#include <jni.h>
#include <math.h>

#define WIDTH 1.12
#define LENGTH 2.24
#define R 0.028575
#define DECEL 0.5
#define MAX_BALLS 32

typedef struct { double x, y; } vec2;

static vec2 vadd(vec2 a, vec2 b) { vec2 r = { a.x + b.x, a.y + b.y }; return r; }
static vec2 vsub(vec2 a, vec2 b) { vec2 r = { a.x - b.x, a.y - b.y }; return r; }
static vec2 vmul(vec2 a, double f) { vec2 r = { a.x * f, a.y * f }; return r; }
static double vdot(vec2 a, vec2 b) { return a.x * b.x + a.y * b.y; }
static double vlen(vec2 a) { return sqrt(vdot(a, a)); }
static vec2 vnorm(vec2 a) { return vmul(a, 1.0 / vlen(a)); }

/* the results of the last run, none when it was refused */
static int count;
static int types[MAX_BALLS];
static vec2 paths[MAX_BALLS][3];
static int pathLengths[MAX_BALLS];
static int collision;
static vec2 ghost, tangent;
static double cutAngle, overlap, distance;

/* How far a ball may run from p along the unit vector d before its centre comes within R of a
 * cushion. */
static double toCushion(vec2 p, vec2 d)
{
    double s = INFINITY;
    if (d.x > 0) s = fmin(s, (WIDTH - R - p.x) / d.x);
    if (d.x < 0) s = fmin(s, (R - p.x) / d.x);
    if (d.y > 0) s = fmin(s, (LENGTH - R - p.y) / d.y);
    if (d.y < 0) s = fmin(s, (R - p.y) / d.y);
    return fmax(s, 0);
}

/* How far a ball at p with speed v along the unit vector d runs to its stop or a cushion. */
static double travel(vec2 p, vec2 d, double v)
{
    return fmin(v * v / (2 * DECEL), toCushion(p, d));
}

/* Where that run ends. */
static vec2 runOut(vec2 p, vec2 d, double v)
{
    return vadd(p, vmul(d, travel(p, d, v)));
}

static void addPoint(int i, vec2 p)
{
    paths[i][pathLengths[i]++] = p;
}

static jobject newPoint(JNIEnv *env, vec2 p)
{
    jclass cls = (*env)->FindClass(env, "com/normelor/physics/base/Point");
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(DD)V"), p.x, p.y);
}

static jobject newVector(JNIEnv *env, vec2 v)
{
    jclass cls = (*env)->FindClass(env, "com/normelor/physics/base/Vector");
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(DDD)V"), v.x, v.y, 0.0);
}

static int ordinal(JNIEnv *env, jobject e)
{
    jclass cls = (*env)->GetObjectClass(env, e);
    return (*env)->CallIntMethod(env, e, (*env)->GetMethodID(env, cls, "ordinal", "()I"));
}

JNIEXPORT jboolean JNICALL Java_com_normelor_physics_Simulation_Run(JNIEnv *env, jobject self,
        jobjectArray balls, jdouble a, jdouble b, jdouble theta, jdouble speed, jdouble phi)
{
    int n = (*env)->GetArrayLength(env, balls);
    int t[MAX_BALLS];
    vec2 pos[MAX_BALLS];
    int cue = -1;
    jclass ballClass = (*env)->FindClass(env, "com/normelor/physics/Ball");
    jclass pointClass = (*env)->FindClass(env, "com/normelor/physics/base/Point");
    jmethodID getPos = (*env)->GetMethodID(env, ballClass, "getPos", "()Lcom/normelor/physics/base/Point;");
    jmethodID getID = (*env)->GetMethodID(env, ballClass, "getID", "()Lcom/normelor/physics/Ball$Type;");
    jfieldID fx = (*env)->GetFieldID(env, pointClass, "x", "D");
    jfieldID fy = (*env)->GetFieldID(env, pointClass, "y", "D");

    count = collision = 0;
    cutAngle = overlap = distance = 0;
    if (n > MAX_BALLS)
        return JNI_FALSE;
    for (int i = 0; i < n; i++) {
        jobject ball = (*env)->GetObjectArrayElement(env, balls, i);
        jobject p = (*env)->CallObjectMethod(env, ball, getPos);
        pos[i].x = (*env)->GetDoubleField(env, p, fx);
        pos[i].y = (*env)->GetDoubleField(env, p, fy);
        t[i] = ordinal(env, (*env)->CallObjectMethod(env, ball, getID));
        if (t[i] == 0 && cue < 0)
            cue = i;
        for (int j = 0; j < i; j++)
            if (vlen(vsub(pos[i], pos[j])) < 2 * R)
                return JNI_FALSE;
    }
    if (cue < 0)
        return JNI_FALSE;

    count = n;
    for (int i = 0; i < n; i++) {
        types[i] = t[i];
        pathLengths[i] = 0;
        addPoint(i, pos[i]);
    }

    /* the cue ball's run up to its stop, a cushion or the first object ball */
    double rad = phi * M_PI / 180.0;
    vec2 d = { cos(rad), sin(rad) };
    double reach = travel(pos[cue], d, speed);
    int hit = -1;
    for (int i = 0; i < n; i++) {
        if (i == cue)
            continue;
        vec2 m = vsub(pos[cue], pos[i]);
        double half = vdot(m, d);
        double disc = half * half - (vdot(m, m) - 4 * R * R);
        if (half >= 0 || disc < 0)
            continue;
        double s = -half - sqrt(disc);
        if (s <= reach) {
            reach = s;
            hit = i;
        }
    }

    collision = hit >= 0;
    if (!collision) {
        if (reach > 0)
            addPoint(cue, vadd(pos[cue], vmul(d, reach)));
        return JNI_TRUE;
    }

    ghost = vadd(pos[cue], vmul(d, reach));
    distance = reach;
    vec2 nc = vnorm(vsub(pos[hit], ghost));
    double cosA = fmin(1.0, vdot(d, nc));
    double sinA = sqrt(1.0 - cosA * cosA);
    cutAngle = acos(cosA) * 180.0 / M_PI;
    overlap = 100.0 * (1.0 - sinA);
    tangent = vsub(d, vmul(nc, cosA));
    if (vlen(tangent) > 1e-12)
        tangent = vnorm(tangent);
    else {
        vec2 side = { -nc.y, nc.x };
        tangent = side;
    }

    double v1 = sqrt(fmax(0, speed * speed - 2 * DECEL * reach));
    addPoint(cue, ghost);
    addPoint(hit, runOut(pos[hit], nc, v1 * cosA));
    vec2 k = vadd(vmul(tangent, sinA), vmul(nc, b / (1000.0 * R) * cosA));
    double kl = vlen(k);
    addPoint(cue, kl > 0 ? runOut(ghost, vnorm(k), v1 * kl) : ghost);
    return JNI_TRUE;
}

JNIEXPORT jobjectArray JNICALL Java_com_normelor_physics_Simulation_GetPath(JNIEnv *env, jobject self, jobject type)
{
    int t = ordinal(env, type);
    for (int i = 0; i < count; i++) {
        if (types[i] != t)
            continue;
        jobjectArray path = (*env)->NewObjectArray(env, pathLengths[i],
                (*env)->FindClass(env, "com/normelor/physics/base/Point"), NULL);
        for (int j = 0; j < pathLengths[i]; j++)
            (*env)->SetObjectArrayElement(env, path, j, newPoint(env, paths[i][j]));
        return path;
    }
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_normelor_physics_Simulation_HasCollision(JNIEnv *env, jobject self)
{
    return collision ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jobject JNICALL Java_com_normelor_physics_Simulation_GetTangentDirection(JNIEnv *env, jobject self)
{
    return collision ? newVector(env, tangent) : NULL;
}

JNIEXPORT jdouble JNICALL Java_com_normelor_physics_Simulation_GetOverlap(JNIEnv *env, jobject self)
{
    return overlap;
}

JNIEXPORT jdouble JNICALL Java_com_normelor_physics_Simulation_GetCutAngle(JNIEnv *env, jobject self)
{
    return cutAngle;
}

JNIEXPORT jobject JNICALL Java_com_normelor_physics_Simulation_GetGhostBallPosition(JNIEnv *env, jobject self)
{
    return collision ? newPoint(env, ghost) : NULL;
}

JNIEXPORT jdouble JNICALL Java_com_normelor_physics_Simulation_GetCueToGhostBallDistance(JNIEnv *env, jobject self)
{
    return distance;
}
