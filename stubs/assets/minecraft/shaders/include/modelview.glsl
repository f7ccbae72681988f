// Stand-in for another of the game's includes.
uniform mat4 ModelViewMatrix;
