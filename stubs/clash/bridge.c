/*
 * Stand-in for the Clash core's libbridge (the Go core and its JNI bridge can't be had here).
 * The program loads it as it loads the real one (System.loadLibrary("bridge") in Bridge.initialize);
 * each native function of Bridge, LatencyBridge and TunProofBridge hands over to stubs.clash.ClashCore, which does
 * the core's work, and the core's own sockets are dialled here, protected through the TunInterface.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <stdio.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

static jclass core(JNIEnv *env) { return (*env)->FindClass(env, "stubs/clash/ClashCore"); }

static jmethodID method(JNIEnv *env, const char *name, const char *signature) {
    return (*env)->GetStaticMethodID(env, core(env), name, signature);
}

#define BRIDGE(name) Java_com_github_kr328_clash_core_bridge_Bridge_##name
#define LATENCY(name) Java_com_zenvetix_vpn_vpn_LatencyBridge_##name

JNIEXPORT void JNICALL BRIDGE(nativeInit)(JNIEnv *env, jobject self, jstring home, jstring version, jint sdk) {
    (*env)->CallStaticVoidMethod(env, core(env), method(env, "init", "(Ljava/lang/String;Ljava/lang/String;I)V"), home, version, sdk);
}

JNIEXPORT void JNICALL BRIDGE(nativeReset)(JNIEnv *env, jobject self) {
    (*env)->CallStaticVoidMethod(env, core(env), method(env, "reset", "()V"));
}

JNIEXPORT void JNICALL BRIDGE(nativeLoad)(JNIEnv *env, jobject self, jobject completable, jstring path) {
    (*env)->CallStaticVoidMethod(env, core(env), method(env, "load", "(Ljava/lang/Object;Ljava/lang/String;)V"), completable, path);
}

JNIEXPORT jboolean JNICALL BRIDGE(nativePatchSelector)(JNIEnv *env, jobject self, jstring selector, jstring name) {
    return (*env)->CallStaticBooleanMethod(env, core(env), method(env, "patchSelector", "(Ljava/lang/String;Ljava/lang/String;)Z"), selector, name);
}

JNIEXPORT jstring JNICALL BRIDGE(nativeQueryGroupNames)(JNIEnv *env, jobject self, jboolean excludeNotSelectable) {
    return (*env)->CallStaticObjectMethod(env, core(env), method(env, "queryGroupNames", "(Z)Ljava/lang/String;"), excludeNotSelectable);
}

JNIEXPORT void JNICALL BRIDGE(nativeStartTun)(JNIEnv *env, jobject self, jint fd, jstring stack, jstring gateway,
                                              jstring portal, jstring dns, jobject callback) {
    (*env)->CallStaticVoidMethod(env, core(env), method(env, "startTun",
        "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V"),
        fd, stack, gateway, portal, dns, callback);
}

JNIEXPORT void JNICALL BRIDGE(nativeStopTun)(JNIEnv *env, jobject self) {
    (*env)->CallStaticVoidMethod(env, core(env), method(env, "stopTun", "()V"));
}

JNIEXPORT void JNICALL BRIDGE(nativeWriteOverride)(JNIEnv *env, jobject self, jint slot, jstring content) {
    (*env)->CallStaticVoidMethod(env, core(env), method(env, "writeOverride", "(ILjava/lang/String;)V"), slot, content);
}

JNIEXPORT void JNICALL BRIDGE(nativeClearOverride)(JNIEnv *env, jobject self, jint slot) {
    (*env)->CallStaticVoidMethod(env, core(env), method(env, "clearOverride", "(I)V"), slot);
}

JNIEXPORT jstring JNICALL LATENCY(nativePrepare)(JNIEnv *env, jobject self, jlong id, jstring node, jint timeout) {
    return (*env)->CallStaticObjectMethod(env, core(env), method(env, "prepare", "(JLjava/lang/String;I)Ljava/lang/String;"), id, node, timeout);
}

JNIEXPORT jstring JNICALL LATENCY(nativeRun)(JNIEnv *env, jobject self, jlong id) {
    return (*env)->CallStaticObjectMethod(env, core(env), method(env, "run", "(J)Ljava/lang/String;"), id);
}

JNIEXPORT void JNICALL LATENCY(nativeCancel)(JNIEnv *env, jobject self, jlong id) {
    (*env)->CallStaticVoidMethod(env, core(env), method(env, "cancel", "(J)V"), id);
}

JNIEXPORT jstring JNICALL Java_com_zenvetix_vpn_vpn_TunProofBridge_nativeQuery(JNIEnv *env, jobject self, jstring request, jstring node) {
    return (*env)->CallStaticObjectMethod(env, core(env), method(env, "tunProof", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;"), request, node);
}

/*
 * Opens a TCP connection to host:port as the core does for its outbound traffic: the socket is
 * handed to the TunInterface's markSocket first when a tunnel is up. Returns the connected socket
 * as a FileDescriptor, or null when nothing answers within the timeout.
 */
JNIEXPORT jobject JNICALL Java_stubs_clash_ClashCore_dial(JNIEnv *env, jclass self, jstring host, jint port, jint timeout, jobject tun) {
    const char *name = (*env)->GetStringUTFChars(env, host, NULL);
    char service[8];
    snprintf(service, sizeof service, "%d", port);
    struct addrinfo hints = {0}, *found = NULL;
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    int resolved = getaddrinfo(name, service, &hints, &found);
    (*env)->ReleaseStringUTFChars(env, host, name);
    if (resolved != 0) return NULL;
    int fd = socket(found->ai_family, SOCK_STREAM, 0);
    if (fd >= 0 && tun != NULL) {
        jclass type = (*env)->GetObjectClass(env, tun);
        (*env)->CallVoidMethod(env, tun, (*env)->GetMethodID(env, type, "markSocket", "(I)V"), fd);
    }
    int done = -1;
    if (fd >= 0) {
        fcntl(fd, F_SETFL, fcntl(fd, F_GETFL) | O_NONBLOCK);
        done = connect(fd, found->ai_addr, found->ai_addrlen);
        if (done != 0 && errno == EINPROGRESS) {
            struct pollfd wait = {fd, POLLOUT, 0};
            int error = 0;
            socklen_t size = sizeof error;
            done = poll(&wait, 1, timeout) == 1 && getsockopt(fd, SOL_SOCKET, SO_ERROR, &error, &size) == 0 && error == 0 ? 0 : -1;
        }
        fcntl(fd, F_SETFL, fcntl(fd, F_GETFL) & ~O_NONBLOCK);
        if (done != 0) close(fd);
    }
    freeaddrinfo(found);
    if (done != 0) return NULL;
    jclass type = (*env)->FindClass(env, "java/io/FileDescriptor");
    jobject descriptor = (*env)->NewObject(env, type, (*env)->GetMethodID(env, type, "<init>", "()V"));
    (*env)->SetIntField(env, descriptor, (*env)->GetFieldID(env, type, "fd", "I"), fd);
    return descriptor;
}

JNIEXPORT void JNICALL Java_stubs_clash_ClashCore_closeFd(JNIEnv *env, jclass self, jint fd) {
    close(fd);
}
