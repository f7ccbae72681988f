// Stand-in for a Sodium terrain shader.
#version 330 core
#import <sodium:include/globals.glsl>

in vec3 a_Position;

void main() {
    gl_Position = u_Projection * u_ModelView * vec4(a_Position, 1.0);
}
